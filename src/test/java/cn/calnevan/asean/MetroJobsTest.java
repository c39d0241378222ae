/*
 * Drives the metro ticketing screens end to end under Robolectric against the server from
 * Server.get(). Each test signs a user in through Accounts, builds activities, waits on
 * asynchronous requests with Ui.until, then checks started intents, dialogs, toasts and the
 * per-user metro record that the server keeps (applied flag, default pay channel, signed channels,
 * orders, charges). Tests change shared server state (failing paths in down, notices, adverts,
 * metro records), and the notice and banner tests restore theirs in finally blocks. The payTypes
 * helper keeps its controller in a field, so a later step can pause and resume the newest pay-type
 * screen.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;

import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.qrcode.models.SubwayQRCodeOrderModel;
import cn.calnevan.asean.qrcode.view.OneCodeMainActivity;
import cn.calnevan.asean.qrcode.view.OneCodeOrderListActivity;
import cn.calnevan.asean.qrcode.view.PayChannelActivity;
import cn.calnevan.asean.qrcode.view.SubwayGuideActivity;
import cn.calnevan.asean.qrcode.view.SubwayHomeActivity;
import cn.calnevan.asean.qrcode.view.SubwayPayResultActivity;
import cn.calnevan.asean.qrcode.view.SubwayPayTypeActivity;
import cn.calnevan.asean.qrcode.view.SubwayQRCodeOrderDetailsActivity;
import cn.calnevan.asean.qrcode.view.SweepCodeResultActivity;
import cn.calnevan.asean.support.Accounts;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.asean.util.SystemConfigUtil;
import cn.calnevan.asean.vo.SystemConfig;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.router.YbbRouter;
import standin.server.MetroApi;

public class MetroJobsTest extends AppTest {

    private static Intent started(Activity activity) {
        // Pops the intent, so each call consumes one; it returns null when nothing was started,
        // which the last scan check relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int icon(Activity activity, int id) {
        // Gives the resource id the ImageView's drawable was built from. It fails if no drawable
        // is set yet, which is why the waits check for null first.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tapMenuItem(int position) {
        // Clicks a row of the newest dialog: the first child of its content frame is taken to hold
        // one view per menu row, so position 1 is the second row.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup rows = (ViewGroup) sheet.getChildAt(0);
        rows.getChildAt(position).performClick();
    }

    @Test
    public void theFirstVisitShowsTheAgreementPage() throws Exception {
        Accounts.signedIn();
        SystemConfig config = SystemConfigUtil.getSystemConfig();
        // Committing firstSub as true before the screen is built makes the home screen open the
        // agreement page for a result during setup.
        config.setFirstSub(true);
        SystemConfigUtil.commitUser(config);
        SubwayHomeActivity home = Robolectric.buildActivity(SubwayHomeActivity.class).setup().get();
        // The agreement page is started for a result, so it is read with
        // getNextStartedActivityForResult and not with the started helper.
        Intent agreement = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Server.get().url() + "/mobile/auth.html?ret_url=inndm://subway", agreement.getStringExtra("url"));
    }

    @Test
    public void metroHomeShowsTheAccountAndOpensItsPages() throws Exception {
        User user = Accounts.signedIn();
        SubwayHomeActivity home = Robolectric.buildActivity(SubwayHomeActivity.class).setup().get();
        // The icon is set only after the account request returns, so the test waits for the
        // drawable and for the mipmap that an unapplied account gets.
        Ui.until(() -> ((ImageView) home.findViewById(R.id.subwayQrcodeIcon)).getDrawable() != null
                && icon(home, R.id.subwayQrcodeIcon) == R.mipmap.ic_qukaitong_zuoditie);
        home.onQRCode(null);
        Intent apply = started(home);
        assertEquals(SubwayGuideActivity.class.getName(), apply.getComponent().getClassName());
        // The default passed here is true, so the assertion only passes if the screen put isApply
        // as false explicitly.
        assertFalse(apply.getBooleanExtra("isApply", true));
        home.onPayType(null);
        // Unlike the QR button, the pay-type button starts its screen only after a request, hence
        // the wait before reading the intent.
        Ui.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent guide = started(home);
        assertEquals(SubwayGuideActivity.class.getName(), guide.getComponent().getClassName());

        home.onOrderList(null);
        Intent orders = started(home);
        assertEquals(OneCodeOrderListActivity.class.getName(), orders.getComponent().getClassName());
        home.onRouteClick(null);
        assertEquals(Server.get().url() + "/ymtc/metro/line.html", started(home).getStringExtra("url"));
        home.onTimetableClick(null);
        assertEquals(Server.get().url() + "/ymtc/metro/timer.html", started(home).getStringExtra("url"));
        home.onGuide(null);
        assertEquals(Server.get().url() + "/ymtc/metro/help.html", started(home).getStringExtra("url"));

        // Marking the server record as applied, with a default channel, makes a second home screen
        // choose the other icon and send the QR button to OneCodeMainActivity.
        MetroApi.Metro metro = Server.get().metro.metroOf(user.getUserid());
        metro.applied = true;
        metro.defaultPayChannel = MetroApi.ALIPAY;
        OneCodeMainActivity.instance = null;
        SubwayHomeActivity again = Robolectric.buildActivity(SubwayHomeActivity.class).setup().get();
        Ui.until(() -> ((ImageView) again.findViewById(R.id.subwayQrcodeIcon)).getDrawable() != null
                && icon(again, R.id.subwayQrcodeIcon) == R.mipmap.ic_erweimaguozha_zuoditie);
        again.onQRCode(null);
        assertEquals(OneCodeMainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void openingTheAccountLeadsToThePayChannels() throws Exception {
        User user = Accounts.signedIn();
        // With isApply false, confirming the guide applies the account on the server, finishes the
        // guide and then starts the pay-type screen.
        SubwayGuideActivity guide = Robolectric.buildActivity(SubwayGuideActivity.class, new Intent().putExtra("isApply", false)).setup().get();
        guide.onGuideAffirm(null);
        Ui.until(guide::isFinishing);
        assertTrue(Server.get().metro.metroOf(user.getUserid()).applied);
        assertEquals(SubwayPayTypeActivity.class.getName(), started(guide).getComponent().getClassName());
    }

    /**
     * Overwritten by each payTypes call, so it always drives the newest pay-type screen, whichever
     * screen variable the test holds.
     */
    private org.robolectric.android.controller.ActivityController<SubwayPayTypeActivity> controller;

    private SubwayPayTypeActivity payTypes() {
        controller = Robolectric.buildActivity(SubwayPayTypeActivity.class).setup();
        SubwayPayTypeActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The screen is ready only when its adapter holds exactly three channels, the number this
        // server returns.
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return screen;
    }

    private static String rightText(SubwayPayTypeActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Forces a layout pass so that findViewHolderForAdapterPosition has bound holders; before
        // layout it returns null.
        Ui.layout(screen);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.spt_txt_r)).getText().toString();
    }

    private static void tapChannel(SubwayPayTypeActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Ui.layout(screen);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.spt_frame).performClick();
    }

    private static void signOnThePage(User user, String payCode) throws Exception {
        // Calls the server's sign endpoint as the opened sign page would, marking that channel
        // signed for the user; the stream is opened only to send the request.
        new URL(Server.get().url() + "/standin/sign?account=" + user.getUserid() + "&payCode=" + payCode).openStream().close();
    }

    @Test
    public void payChannelsAreSignedMadeDefaultAndEnded() throws Exception {
        User user = Accounts.signedIn();
        Server.get().metro.metroOf(user.getUserid()).applied = true;
        SubwayPayTypeActivity screen = payTypes();
        // No channel is signed yet, so the first row shows the unopened text.
        assertEquals(screen.getString(R.string.pay_un_opened), rightText(screen, 0));

        // With checkActivities on, starting an intent that no installed activity handles throws,
        // so the screen's attempt to hand off to the external pay app fails and it shows the
        // install-prompt dialog.
        shadowOf(screen.getApplication()).checkActivities(true);
        tapChannel(screen, 0);
        tapMenuItem(1);
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        assertEquals(screen.getString(R.string.pay_alipay_install), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // Dismissed so the later waits on getLatestDialog cannot match this dialog's message.
        ShadowDialog.getLatestDialog().dismiss();

        SubwayPayTypeActivity cmb = payTypes();
        tapChannel(cmb, 2);
        tapMenuItem(1);
        Ui.until(() -> shadowOf(cmb).peekNextStartedActivity() != null);
        Intent signPage = started(cmb);
        assertEquals(WebViewActivity.class.getName(), signPage.getComponent().getClassName());
        // The third channel opens its sign page in WebViewActivity rather than an external app.
        assertTrue(signPage.getStringExtra("url").contains("/h5/sign/1024.html"));
        signOnThePage(user, MetroApi.CMB);
        // controller now holds the cmb screen; pausing and resuming it lets the screen notice the
        // sign made on the server and show the use-for-metro dialog.
        controller.pause().resume();
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null
                && cmb.getString(R.string.pay_use_subway).contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText()));
        // Signing the first channel on an account without one makes it the server's default.
        assertEquals(MetroApi.CMB, Server.get().metro.metroOf(user.getUserid()).defaultPayChannel);

        // Signing a second channel before building a fresh screen gives the expected pair:
        // position 2 is selected as default and position 1 is opened.
        signOnThePage(user, MetroApi.WECHAT);
        SubwayPayTypeActivity both = payTypes();
        assertEquals(both.getString(R.string.pay_selected), rightText(both, 2));
        assertEquals(both.getString(R.string.pay_opened), rightText(both, 1));
        tapChannel(both, 1);
        // On an opened, unselected channel, menu row 1 makes it the default; the wait checks both
        // the server and the row text.
        tapMenuItem(1);
        Ui.until(() -> MetroApi.WECHAT.equals(Server.get().metro.metroOf(user.getUserid()).defaultPayChannel));
        Ui.until(() -> both.getString(R.string.pay_selected).equals(rightText(both, 1)));
        tapChannel(both, 1);
        // On the now-selected channel the same menu row ends it, so the server's payChannelStatus
        // stops being TRUE.
        tapMenuItem(1);
        Ui.until(() -> !Boolean.TRUE.equals(Server.get().metro.metroOf(user.getUserid()).channels.get(MetroApi.WECHAT).get("payChannelStatus")));
        // Advances real time and then looper time past about three seconds before the row is
        // expected to read unopened again.
        Ui.settle(3200);
        Ui.idleFor(3100);
        Ui.until(() -> both.getString(R.string.pay_un_opened).equals(rightText(both, 1)));

        tapChannel(both, 2);
        // Menu row 2 on the third channel sets its processStatus to "0" on the server.
        tapMenuItem(2);
        Ui.until(() -> "0".equals(Server.get().metro.metroOf(user.getUserid()).channels.get(MetroApi.CMB).get("processStatus")));
    }

    private static OneCodeOrderListActivity orders(String channel) {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The channelno extra picks which channel's orders the screen requests.
        Intent intent = new Intent(context, OneCodeOrderListActivity.class).putExtra("channelno", channel);
        OneCodeOrderListActivity list = Robolectric.buildActivity(OneCodeOrderListActivity.class, intent).setup().get();
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // Returns only once the first refresh has ended, so callers see the first page or the
        // empty view.
        Ui.until(() -> !refresh.isRefreshing());
        return list;
    }

    @Test
    public void ordersArePagedByTwentyAndShowTheirState() throws Exception {
        Accounts.signedIn();
        OneCodeOrderListActivity list = orders("00");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds twenty orders.
        assertEquals(20, rows.getAdapter().getItemCount());
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // The load-more listener is read from SmartRefreshLayout's private loadmoreListener field
        // and called directly, as a pull-up would.
        java.lang.reflect.Field listener = refresh.getClass().getDeclaredField("loadmoreListener");
        listener.setAccessible(true);
        ((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) listener.get(refresh)).onLoadmore(refresh);
        // 23 = the 20 first-page rows plus the 3 orders the server has left for channel "00", so
        // the second page is appended, not swapped in.
        Ui.until(() -> rows.getAdapter().getItemCount() == 23);
        Ui.layout(list);
        // Rows 1 and 2 are the server's unpaid and refunded orders; only the unpaid row shows its
        // pay button.
        assertEquals(list.getString(R.string.order_unpay), ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTR)).getText().toString());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.goPay).getVisibility());
        assertEquals(list.getString(R.string.order_refund_success), ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txtTR)).getText().toString());

        OneCodeOrderListActivity none = orders("09");
        // Channel "09" has no orders, and the empty view is added to the window's decor view
        // rather than to the list.
        Ui.until(() -> none.getWindow().getDecorView().findViewById(cn.calnevan.asean.R.id.emptyView_hint_txt) != null);
        assertEquals(none.getString(R.string.order_nothing), ((TextView) none.getWindow().getDecorView().findViewById(R.id.emptyView_hint_txt)).getText().toString());
        // a pull up after an empty first page builds the list then
        Ui.pull(none.findViewById(R.id.refreshLayout), -600);
        Ui.until(() -> ((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter() != null);
    }

    @Test
    public void aFailedOrderPageEndsItsPullAndIsAskedForAgainByTheNext() throws Exception {
        Accounts.signedIn();
        String list = "/onecode/life/api/subway/v1/orderList";
        // Paths in down make the server fail them, so the screen's first order request fails.
        Server.get().down.add(list);
        OneCodeOrderListActivity screen = orders("00");
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        Server.get().down.clear();
        // With the path working again, a refresh must load the first page of twenty.
        refresh.autoRefresh();
        Ui.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        pullUpAfterAFailedOne(refresh, list);
        // Reaching 23 rows shows that the next pull-up fetched and appended the second page.
        Ui.until(() -> rows.getAdapter().getItemCount() == 23);
    }

    private static SubwayQRCodeOrderDetailsActivity details(User user, String tradeId) {
        SubwayQRCodeOrderDetailsActivity screen = detailsOpened(user, tradeId);
        // A filled top title means the details request has returned and been bound.
        Ui.until(() -> ((TextView) screen.findViewById(R.id.txtTopC)).getText().length() > 0);
        return screen;
    }

    private static SubwayQRCodeOrderDetailsActivity detailsOpened(User user, String tradeId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The order id passed on is the user id and the trade id joined by "-", on channel "00";
        // the static builder starts the intent from a plain activity, which is then replayed into
        // the details screen.
        SubwayQRCodeOrderDetailsActivity.intentSubwayQRCodeOrderDetails(from, user.getUserid() + "-" + tradeId, "00");
        Intent intent = started(from);
        return Robolectric.buildActivity(SubwayQRCodeOrderDetailsActivity.class, intent).setup().get();
    }

    /** The loading view has given way to the empty view, which says hint. */
    private static void showsOnly(Activity screen, String hint) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Ui.until(() -> decor.findViewById(R.id.emptyView_hint_txt) != null
                && hint.equals(((TextView) decor.findViewById(R.id.emptyView_hint_txt)).getText().toString()));
        // loadingView is a private BaseActivity field read reflectively; null shows it was removed
        // once the empty view was shown.
        java.lang.reflect.Field loading = cn.calnevan.ybbframelibrary.base.BaseActivity.class.getDeclaredField("loadingView");
        loading.setAccessible(true);
        assertNull(loading.get(screen));
    }

    @Test
    public void orderDetailsFollowTheOrdersState() throws Exception {
        User user = Accounts.signedIn();
        // Each trade id selects one server order state: T0001 paid, T0002 unpaid, T0003 refunded,
        // T0004 discounted.
        SubwayQRCodeOrderDetailsActivity paid = details(user, "T0001");
        assertEquals(paid.getString(R.string.order_trade_success), ((TextView) paid.findViewById(R.id.txtTopB)).getText().toString());
        assertEquals(View.GONE, paid.findViewById(R.id.refreshPay).getVisibility());

        SubwayQRCodeOrderDetailsActivity unpaid = details(user, "T0002");
        assertEquals(unpaid.getString(R.string.order_unpay), ((TextView) unpaid.findViewById(R.id.txtTopB)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.refreshPay).getVisibility());

        SubwayQRCodeOrderDetailsActivity refunded = details(user, "T0003");
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.refundTxt).getVisibility());

        SubwayQRCodeOrderDetailsActivity discounted = details(user, "T0004");
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.preferentialRoot).getVisibility());

        View number = null;
        for (int id : new int[]{R.id.frame3, R.id.frame5, R.id.frame6, R.id.frame8}) {
            // Keeps the last of the four frames that is visible and carries a tag; the tag holds
            // the number a long press copies.
            if (paid.findViewById(id).getVisibility() == View.VISIBLE && paid.findViewById(id).getTag() != null) {
                number = paid.findViewById(id);
            }
        }
        number.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) paid.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the tag of the frame that was pressed.
        assertEquals(number.getTag(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An id the server does not know ends on the order_nothing empty view.
        SubwayQRCodeOrderDetailsActivity unknown = detailsOpened(user, "T9999");
        showsOnly(unknown, unknown.getString(R.string.order_nothing));
        // Failing the order-list path makes the details request fail for a known order too, which
        // ends on order_unknown.
        Server.get().down.add("/onecode/life/api/subway/v1/orderList");
        SubwayQRCodeOrderDetailsActivity failed = detailsOpened(user, "T0001");
        showsOnly(failed, failed.getString(R.string.order_unknown));
    }

    @Test
    public void payingAnUnpaidOrderEndsUnpaidAndTheResultScreensOfferRetry() throws Exception {
        User user = Accounts.signedIn();
        MetroApi.Metro metro = Server.get().metro.metroOf(user.getUserid());
        Map<String, Object> order = metro.orders.get(1);
        // A JSON round trip through Gson turns the server's order map into the model that the pay
        // screen takes.
        SubwayQRCodeOrderModel model = new Gson().fromJson(new Gson().toJson(order), SubwayQRCodeOrderModel.class);
        // an order goes to the pay screens as a parcel, whole: reasons, amounts and discount too
        for (Map<String, Object> each : new Map[]{metro.orders.get(2), metro.orders.get(3)}) {
            SubwayQRCodeOrderModel sent = new Gson().fromJson(new Gson().toJson(each), SubwayQRCodeOrderModel.class);
            android.os.Parcel parcel = android.os.Parcel.obtain();
            sent.writeToParcel(parcel, 0);
            // Rewinds the parcel so that CREATOR reads from the start of what writeToParcel wrote.
            parcel.setDataPosition(0);
            // Comparing Gson output checks every serialised field survived the parcel, not just
            // the object identity.
            assertEquals(new Gson().toJson(sent), new Gson().toJson(SubwayQRCodeOrderModel.CREATOR.createFromParcel(parcel)));
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The order is sent to the pay screen as a parcel together with the "OneCodeMain" source
        // tag.
        PayChannelActivity.intentPayChannel(from, model, "OneCodeMain");
        Intent intent = started(from);
        PayChannelActivity pay = Robolectric.buildActivity(PayChannelActivity.class, intent).setup().get();
        RecyclerView channels = pay.findViewById(R.id.recyclerView);
        Ui.until(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 3);
        pay.onPay(null);
        // Paying records exactly one charge on the server, made through the first listed channel.
        Ui.until(() -> metro.charges.size() == 1);
        assertEquals("alipay", metro.charges.get(0).get("payChannel"));
        // The toast carries the pay library's UNPAID text, and the screen stays open so the user
        // can retry.
        Ui.until(() -> com.calnevan.pay.App.UNPAID.equals(org.robolectric.shadows.ShadowToast.getLatestToast() == null ? null
                : ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_icon_content)).getText().toString()));
        assertFalse(pay.isFinishing());

        // retTag 1 shows the success text, and its button only closes the screen.
        SubwayPayResultActivity success = Robolectric.buildActivity(SubwayPayResultActivity.class, new Intent().putExtra("retTag", 1)).setup().get();
        assertEquals("支付成功！", ((TextView) success.findViewById(R.id.sprHint1)).getText().toString());
        success.findViewById(R.id.sprBtn).performClick();
        assertTrue(success.isFinishing());
        SubwayPayResultActivity failure = Robolectric.buildActivity(SubwayPayResultActivity.class,
                new Intent().putExtra("retTag", 2).putExtra("msg", "余额不足").putExtra("SubwayQRCodeOrderModel", model)).setup().get();
        assertEquals("失败原因：余额不足", ((TextView) failure.findViewById(R.id.sprHint2)).getText().toString());
        failure.findViewById(R.id.sprBtn).performClick();
        // The retry shows a dialog while the second charge runs, and then the screen finishes and
        // the dialog is dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Ui.until(() -> metro.charges.size() == 2);
        Ui.until(failure::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a WeChat pay result that no payment waits for only closes its screen
        cn.calnevan.asean.wxapi.WXPayEntryActivity entry = Robolectric.buildActivity(cn.calnevan.asean.wxapi.WXPayEntryActivity.class).setup().get();
        // A bare PayResp stands for a result that arrives with no payment in progress.
        entry.onResp(new com.tencent.mm.opensdk.modelpay.PayResp());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aPushedTripResultShowsTheLayoutItsKindNeeds() throws Exception {
        // Each case pairs a pushed result JSON with the view id that the result layout for that
        // kind must contain.
        String[][] cases = {
                {"{\"discounted\":true,\"parseTradeMoney\":\"0\",\"realMoney\":\"3\",\"tradeAddress\":\"南湖\",\"tradeDate\":\"1765000000000\",\"channelName\":\"地铁\"}", "parse_trade_money"},
                {"{\"discounted\":true,\"parseTradeMoney\":\"2\",\"realMoney\":\"3\",\"discountReason\":\"早高峰\",\"tradeAddress\":\"南湖\",\"tradeDate\":\"1765000000000\",\"channelName\":\"地铁\"}", "sweep_minus_price"},
                {"{\"discounted\":false,\"inTradeAddress\":\"\",\"tradeAddress\":\"南湖\",\"tradeDate\":\"1765000000000\",\"parseTradeMoney\":\"\",\"channelName\":\"地铁\"}", "sweep_channel_title"},
                {"{\"discounted\":false,\"inTradeAddress\":\"朝阳广场\",\"inTradeDate\":\"1765000000000\",\"tradeDate\":\"1765001800000\",\"tradeAddress\":\"南湖\",\"parseTradeMoney\":\"2\",\"realMoney\":\"2\",\"channelName\":\"地铁\"}", "real_money"}};
        Activity from = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String[] pushed : cases) {
            // The JSON is URL-encoded into the sweepResult query parameter of the route.
            YbbRouter.open(from, "sweepResultPage?sweepResult=" + java.net.URLEncoder.encode(pushed[0], "UTF-8"));
            Intent intent = started(from);
            assertEquals(SweepCodeResultActivity.class.getName(), intent.getComponent().getClassName());
            SweepCodeResultActivity result = Robolectric.buildActivity(SweepCodeResultActivity.class, intent).setup().get();
            ViewGroup frame = result.findViewById(R.id.sweep_state_result_frame);
            // The id is looked up by name, so a case whose layout lacks that view gives 0 and
            // findViewById returns null.
            int id = result.getResources().getIdentifier(pushed[1], "id", result.getPackageName());
            assertTrue(pushed[1], frame.findViewById(id) != null);
        }
    }

    @Test
    public void scannedCodesAreHandledByTheirKind() throws Exception {
        Accounts.signedIn();
        OneCodeMainActivity screen = Robolectric.buildActivity(OneCodeMainActivity.class).setup().get();
        // An http(s) code opens WebViewActivity with the scanned text as its url.
        scan(screen, "https://example.invalid/page");
        Intent page = started(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.invalid/page", page.getStringExtra("url"));
        // Plain text is rejected with the unrecognised-code toast.
        scan(screen, "not a code");
        assertEquals("不识别的二维码", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_icon_content)).getText().toString());
        // Reset so the next check can tell that no toast was shown at all.
        org.robolectric.shadows.ShadowToast.reset();
        // A code of five digits shows no toast.
        scan(screen, "12345");
        assertEquals(null, org.robolectric.shadows.ShadowToast.getLatestToast());
        // "DYN|" with nothing after the separator is rejected like plain text.
        scan(screen, "DYN|");
        assertEquals("不识别的二维码", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_icon_content)).getText().toString());
        scan(screen, "FIX|1|2");
        // "FIX|1|2" starts no activity.
        assertEquals(null, started(screen));
    }

    @Test
    public void metroHomesBannerShowsItsPagesAndOpensTheirLinks() throws Exception {
        Accounts.signedIn();
        SubwayHomeActivity home = Robolectric.buildActivity(SubwayHomeActivity.class).setup().get();
        // Reuses the banner check from QrCodeJobsTest with this screen's advert key.
        QrCodeJobsTest.bannerOpensItsLinks(home, home.findViewById(R.id.banner), "utdcode_subway_index");
    }

    @Test
    public void theNoticeBarShowsTheFirstNoticeAndOpensTheNoticePageOrStaysEmpty() throws Exception {
        Accounts.signedIn();
        SubwayHomeActivity home = Robolectric.buildActivity(SubwayHomeActivity.class).setup().get();
        TextView notice = home.findViewById(R.id.marqueeView);
        Ui.until(() -> notice.getText().length() > 0);
        // The bar shows the title of the first notice that the server returns.
        assertEquals(Server.get().qr.notices.get(0).get("title"), notice.getText().toString());
        notice.performClick();
        assertEquals(Server.get().url() + "/ymtc/metro/notice.html", started(home).getStringExtra("url"));

        // The notices are copied before they are cleared, and the finally block puts them back so
        // that later tests still see them.
        java.util.List<java.util.Map<String, Object>> notices = new java.util.ArrayList<>(Server.get().qr.notices);
        Server.get().qr.notices.clear();
        try {
            org.robolectric.shadows.ShadowToast.reset();
            SubwayHomeActivity empty = Robolectric.buildActivity(SubwayHomeActivity.class).setup().get();
            // Waits 700 ms for the notice request, then expects an empty bar and no toast.
            Ui.settle(700);
            assertEquals("", ((TextView) empty.findViewById(R.id.marqueeView)).getText().toString());
            assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        } finally {
            Server.get().qr.notices.addAll(notices);
        }
    }

    @Test
    public void thePayChannelScreensBottomBannerOpensItsLinkOrHidesWithoutBanners() throws Exception {
        Accounts.signedIn();
        SubwayPayTypeActivity screen = payTypes();
        QrCodeJobsTest.bannerOpensItsLinks(screen, screen.findViewById(R.id.slider), "utdcode_subway_paychannel");
        // The bottom banner stays visible while adverts exist for its key.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bannerRatioLayout).getVisibility());

        java.util.List<java.util.Map<String, Object>> adverts = new java.util.ArrayList<>(Server.get().qr.adverts);
        // Only this screen's adverts are removed; the finally block restores the full original
        // list.
        Server.get().qr.adverts.removeIf(advert -> "utdcode_subway_paychannel".equals(advert.get("key")));
        try {
            SubwayPayTypeActivity none = payTypes();
            // With no advert for the key, the banner container is hidden.
            Ui.until(() -> none.findViewById(R.id.bannerRatioLayout).getVisibility() == View.GONE);
        } finally {
            Server.get().qr.adverts.clear();
            Server.get().qr.adverts.addAll(adverts);
        }
    }

    /** The scanner hands its result to the code screen, as Android delivers an activity result. */
    static void scan(OneCodeMainActivity screen, String contents) throws Exception {
        // The extras use the names that the zxing IntentIntegrator reads from a scan result.
        Intent data = new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // onActivityResult is not public, so it is called reflectively with the integrator's
        // request code and RESULT_OK, as a finished scan would deliver it.
        Method result = OneCodeMainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, data);
    }
}
