/*
 * Checks the in-app web screens: WebViewActivity and WebViewUserActivity load the URL from their
 * intent, send login headers only to the app's own server, answer handler calls from page script,
 * route special URL schemes and pass file choices back to the page. open() stores a fixed user,
 * logged in or not by whether the user id is empty, then builds the page for a fixed path on the
 * test server. Page, Server and Ui drive handler calls, URL loads and looper timing, while
 * started() pops the next started intent, so each call consumes one intent and the order of checks
 * matters.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.activity.RegActivity;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.activity.WebViewUserActivity;
import cn.calnevan.asean.qrcode.view.OneCodeMainActivity;
import cn.calnevan.asean.qrcode.view.OneCodeOrderListActivity;
import cn.calnevan.asean.qrcode.view.SubwayPayTypeActivity;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Page;
import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;

public class WebJobsTest extends AppTest {
    /**
     * Path on the test server that open() loads.
     */
    private static final String PAGE = "/h5/apps/m02.html";

    private WebViewActivity open(boolean loggedIn) {
        // Every field but the user id is fixed, so token and mobile stay the same whether or not
        // the user counts as logged in.
        User user = new com.google.gson.Gson().fromJson("{\"mobile\":\"13800001111\",\"nickname\":\"Ann\",\"user_auth\":\"auth-1\",\"token\":\"tok-1\"}", User.class);
        user.setUserid(loggedIn ? "u7" : "");
        UserUtil.commitUser(user);
        Intent intent = new Intent().putExtra("url", Server.get().url() + PAGE).putExtra("title", "Bus");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /**
     * Each call removes the intent it returns from the shadow's queue.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPageOpensWithItsTitleAndTheLoginHeadersAndBackWalksItsHistory() {
        WebViewActivity page = open(true);
        assertEquals("Bus", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertEquals(Server.get().url() + PAGE, shadowOf(web(page)).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web(page)).getLastAdditionalHttpHeaders();
        // The token header carries the user_auth value rather than the token field, alongside
        // source and language tags.
        assertEquals("auth-1", headers.get("token"));
        assertEquals("ASEAN", headers.get("src"));
        assertEquals("zh", headers.get("lang"));
        // A link to another page on the same server is loaded by the app itself with the login
        // headers still attached.
        assertTrue(Page.open(web(page), Server.get().url() + "/h5/apps/next.html"));
        assertEquals(Server.get().url() + "/h5/apps/next.html", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("auth-1", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("token"));
        // the login stays with the app's own pages, and no page script comes over plain http
        assertTrue(Page.open(web(page), "http://x/elsewhere.html"));
        assertTrue(shadowOf(web(page)).getLastAdditionalHttpHeaders().isEmpty());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(page).getSettings().getMixedContentMode());

        // Two history entries make going back possible, so the first back tap steps back in the
        // page and the second, with no history left, finishes the activity.
        shadowOf(web(page)).pushEntryToHistory(Server.get().url() + PAGE);
        shadowOf(web(page)).pushEntryToHistory(Server.get().url() + "/h5/apps/next.html");
        page.findViewById(R.id.back_img).performClick();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        page.findViewById(R.id.back_img).performClick();
        assertTrue(page.isFinishing());

        // A page for a logged-out user must still build.
        assertTrue(open(false) != null);
        // The logged-in user is stored again so the outside page below is checked while a login
        // exists that could be sent.
        open(true).finish();
        WebViewActivity outside = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://x/")).setup().get();
        assertTrue(shadowOf(web(outside)).getLastAdditionalHttpHeaders().isEmpty());
        // Handlers do not answer a page from another server, so getUserInfo gives null there.
        assertNull(Page.call(web(outside), "getUserInfo", ""));
    }

    @Test
    public void handlersAnswerThePage() throws Exception {
        WebViewActivity page = open(true);
        // User info maps userid to id and returns the token field, unlike the headers, which use
        // user_auth.
        JSONObject user = new JSONObject(Page.call(web(page), "getUserInfo", ""));
        assertEquals("u7", user.getString("id"));
        assertEquals("13800001111", user.getString("mobile"));
        assertEquals("tok-1", user.getString("token"));
        assertEquals("{\"language\":\"zh-CN\"}", Page.call(web(page), "getLanguage", ""));
        assertEquals("设置标题成功", Page.call(web(page), "setTitle", "Timetable"));
        assertEquals("Timetable", ((TextView) page.findViewById(R.id.top_title)).getText().toString());

        // setNavigation answers at once and opens a map-choice dialog; the package installed below
        // lets the Baidu option start a map app.
        assertEquals("设置成功", Page.call(web(page), "setNavigation", "{\"startLat\":\"22.8\",\"startLng\":\"108.3\",\"endLat\":\"22.9\",\"endLng\":\"108.4\",\"name\":\"Station\"}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // an installed Baidu map is found and given the destination in BD-09, latitude first
        android.content.pm.PackageInfo baiduMap = new android.content.pm.PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(page.getPackageManager()).installPackage(baiduMap);
        cn.calnevan.asean.dialog.ChooseMapDialog maps = (cn.calnevan.asean.dialog.ChooseMapDialog) ShadowDialog.getLatestDialog();
        maps.findViewById(R.id.baidu).performClick();
        // gaoDeToBaidu takes longitude then latitude, here the end point 108.4, 22.9, and returns
        // them in that order, so index 1 leads the expected text.
        double[] destination = maps.gaoDeToBaidu(108.4, 22.9);
        assertTrue(started(page).getDataString().contains("destination=latlng:" + destination[1] + "," + destination[0] + "|"));
        assertFalse(maps.isShowing());

        // With the call permission granted, the handler starts a dial intent, which fills in the
        // number without placing the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("设置成功", Page.call(web(page), "callphone", "12345"));
        Intent dial = started(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        // Each of these handlers answers with a status text and starts one activity, read off in
        // order.
        assertEquals("跳转支付成功", Page.call(web(page), "skipPay", ""));
        assertEquals(SubwayPayTypeActivity.class.getName(), started(page).getComponent().getClassName());
        assertEquals("订单查询跳转成功", Page.call(web(page), "skipOrder", "07"));
        assertEquals(OneCodeOrderListActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void locationIsAskedForThenReported() throws Exception {
        WebViewActivity page = open(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) page.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.8);
        here.setLongitude(108.3);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        // The handler answers with the simulated fix as strings, longitude before latitude.
        assertEquals("{\"lng\":\"108.3\",\"lat\":\"22.8\"}", Page.call(web(page), "getLocation", ""));
    }

    @Test
    public void showLanguageOffersThePagesLanguagesOnTheRightButton() {
        WebViewActivity page = open(true);
        // Two languages are offered; the one marked select true labels the right-hand button.
        Page.call(web(page), "showLanguage", "[{\"name\":\"中文\",\"url\":\"" + Server.get().url() + "/h5/zh.html\",\"select\":false},{\"name\":\"English\",\"url\":\"" + Server.get().url() + "/h5/en.html\",\"select\":true}]");
        TextView right = page.findViewById(R.id.button_top_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("English", right.getText().toString());
        right.performClick();
        android.widget.PopupWindow picker = shadowOf(page.getApplication()).getLatestPopupWindow();
        View list = picker.getContentView();
        // The popup content is measured and laid out by hand at 720 wide so the list creates its
        // first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 400);
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the first row relabels the button and loads that language's URL.
        assertEquals("中文", right.getText().toString());
        assertEquals(Server.get().url() + "/h5/zh.html", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void finishReLoginAndNativeCallsLeaveThePage() throws Exception {
        WebViewActivity page = open(true);
        // finish closes the page and opens the code main screen.
        assertEquals("关闭成功", Page.call(web(page), "finish", ""));
        assertTrue(page.isFinishing());
        assertEquals(OneCodeMainActivity.class.getName(), started(page).getComponent().getClassName());

        page = open(true);
        // reLogin clears the stored user id and sends the user to the login screen.
        assertEquals("跳转登录", Page.call(web(page), "reLogin", ""));
        assertTrue(page.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());
        assertEquals("", UserUtil.getUser().getUserid());

        page = open(true);
        // The dd.native.call bridge routes by the handlerName inside its JSON.
        Page.call(web(page), "dd.native.call", "{\"handlerName\":\"biz.navigation.close\"}");
        assertTrue(page.isFinishing());

        page = open(true);
        Page.call(web(page), "dd.native.call", "{\"handlerName\":\"user.login\"}");
        assertTrue(page.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());

        page = open(true);
        // The pay call here comes back with result 2 and error code -1.
        assertEquals("{\"result\":2, \"errorCode\":\"-1\"}", payAnswer(page));
    }

    /**
     * The answer arrives through the looper, so 10 ms of idling comes before the last answer is
     * read.
     */
    private static String payAnswer(WebViewActivity page) throws Exception {
        Page.call(web(page), "dd.native.call", "{\"handlerName\":\"biz.util.pay\",\"params\":{\"orderNo\":\"A1\"}}");
        Ui.idleFor(10);
        return Page.lastAnswer(web(page));
    }

    @Test
    public void urlRulesOfThePage() {
        WebViewActivity page = open(true);
        // The inndm scheme finishes the page with result code 119 and clears the first-sub flag.
        assertTrue(Page.open(web(page), "inndm://subway?result=ok"));
        assertTrue(page.isFinishing());
        assertEquals(119, shadowOf(page).getResultCode());
        assertFalse(SystemConfigUtil.getSystemConfig().isFirstSub());

        page = open(true);
        Page.open(web(page), "inanning://cmbwithhold");
        assertTrue(page.isFinishing());

        page = open(true);
        // checkActivities(true) makes starting an activity fail when no installed app resolves the
        // intent, so the alipays link falls back to a toast, and the weixin link, also reported as
        // handled, leaves the page open.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(Page.open(web(page), "alipays://platformapi/startapp?appId=1"));
        assertEquals(page.getString(R.string.pay_alipay_install), Ui.toast());
        assertTrue(Page.open(web(page), "weixin://dl/business"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aFileInputOpensTheImageChooserAndACancelGivesThePageNoFile() {
        WebViewActivity page = open(true);
        java.util.List<android.net.Uri[]> given = new java.util.ArrayList<>();
        // The callback collects what the page is given; a cancelled result must deliver exactly
        // one null value.
        shadowOf(web(page)).getWebChromeClient().onShowFileChooser(web(page), given::add, null);
        Intent chooser = started(page);
        // Either a chooser wrapping the content request or a direct content request is accepted.
        assertTrue(chooser.toString(), chooser.getAction().equals(Intent.ACTION_CHOOSER) || Intent.ACTION_GET_CONTENT.equals(chooser.getAction()));
        shadowOf(page).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, given.size());
        assertNull(given.get(0));
    }

    @Test
    public void routedPagesAndLoginOpenFromTheLibraries() {
        Activity from = open(false);
        // The library helpers route into this app's screens: a page URL opens WebViewActivity with
        // it as the url extra, and the login helper opens LoginActivity.
        CommUtils.loadWebPage(from, Server.get().url() + "/h5/notice.html", "Notice");
        Intent web = started(from);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Server.get().url() + "/h5/notice.html", web.getStringExtra("url"));
        CommUtils.goLoginActivity(from);
        assertEquals(LoginActivity.class.getName(), started(from).getComponent().getClassName());
    }

    @Test
    public void registrationOpensBothAgreementPages() {
        // A blank user is stored so registration starts with no login.
        UserUtil.commitUser(new User());
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        TextView agreement = reg.findViewById(R.id.agreement);
        // The agreement text holds two clickable spans, each opening the agreement page with a
        // different type: the first type=1, the second type=0.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) agreement.getText()).getSpans(0, agreement.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(agreement);
        Intent first = started(reg);
        assertEquals(WebViewUserActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(Server.get().url() + "/mobile/agreement/detail.html?type=1", first.getStringExtra("url"));
        links[1].onClick(agreement);
        Intent second = started(reg);
        assertEquals(Server.get().url() + "/mobile/agreement/detail.html?type=0", second.getStringExtra("url"));
        WebViewUserActivity page = Robolectric.buildActivity(WebViewUserActivity.class, second).setup().get();
        assertEquals(second.getStringExtra("url"), shadowOf(web(page)).getLastLoadedUrl());
        // The agreement screen does not answer reLogin, but does answer getLanguage.
        assertNull(Page.call(web(page), "reLogin", ""));
        assertEquals("{\"language\":\"zh-CN\"}", Page.call(web(page), "getLanguage", ""));
    }

    @Test
    public void theAgreementPageKeepsTheLoginToTheAppsOwnPagesAndTakesACancelledFile() {
        // A logged-in user is stored first; finishing the page leaves only that stored user
        // behind.
        open(true).finish();
        Intent agreement = new Intent().putExtra("url", Server.get().url() + "/mobile/agreement/detail.html?type=0");
        WebViewUserActivity page = Robolectric.buildActivity(WebViewUserActivity.class, agreement).setup().get();
        assertEquals("auth-1", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("token"));
        assertTrue(Page.call(web(page), "getUserInfo", "").contains("tok-1"));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(page).getSettings().getMixedContentMode());
        // As in the main web screen, leaving the server drops the login headers.
        assertTrue(Page.open(web(page), "http://x/elsewhere.html"));
        assertTrue(shadowOf(web(page)).getLastAdditionalHttpHeaders().isEmpty());
        WebViewUserActivity outside = Robolectric.buildActivity(WebViewUserActivity.class, new Intent().putExtra("url", "http://x/")).setup().get();
        assertTrue(shadowOf(web(outside)).getLastAdditionalHttpHeaders().isEmpty());
        assertNull(Page.call(web(outside), "getUserInfo", ""));

        java.util.List<android.net.Uri[]> given = new java.util.ArrayList<>();
        // A cancelled file choice here also yields exactly one null value.
        shadowOf(web(page)).getWebChromeClient().onShowFileChooser(web(page), given::add, null);
        shadowOf(page).receiveResult(started(page), Activity.RESULT_CANCELED, null);
        assertEquals(1, given.size());
        assertNull(given.get(0));
    }
}
