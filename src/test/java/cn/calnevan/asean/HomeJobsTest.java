/*
 * Robolectric tests of the home screen and the screens it leads to, run against Server. Each test
 * seeds the stored user through home, which sets language and login state via UserUtil, builds
 * MainActivity and waits until both the home grid and the found list have adapters. Tests then tap
 * rows or buttons and check the intent that was started, or add paths to Server's down set to
 * check that one failed request leaves the rest to load and that a failed page is asked for again.
 * The down set persists within a test until it is cleared, so the order of these steps matters.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.activity.MoreAPPActivity;
import cn.calnevan.asean.activity.NewsActivity;
import cn.calnevan.asean.activity.NewsDetailsActivity;
import cn.calnevan.asean.activity.SearchActivity;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.qrcode.view.SubwayHomeActivity;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;

public class HomeJobsTest extends AppTest {

    /**
     * Language 0 gives the labels the Chinese assertions expect, and 1 the English ones. An empty
     * userid counts as logged out, so tapping an app that needs login then leads to LoginActivity.
     */
    private MainActivity home(int language, boolean loggedIn) {
        User user = new com.google.gson.Gson().fromJson("{\"mobile\":\"13800001111\",\"nickname\":\"Ann\"}", User.class);
        user.setLanguage(language);
        user.setUserid(loggedIn ? "u100" : "");
        // The user is committed before the activity is built, so MainActivity reads this language
        // and login state when it is created.
        UserUtil.commitUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both lists because each gets its adapter separately. The layout afterwards
        // makes sure findViewHolderForAdapterPosition has bound rows to return.
        Ui.until(() -> grid(main) != null && grid(main).getAdapter() != null && found(main).getAdapter() != null);
        Ui.layout(main);
        return main;
    }

    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.homeRecyclerView);
    }

    private static RecyclerView found(MainActivity main) {
        return main.findViewById(R.id.foundRecyclerView);
    }

    /**
     * Works only for positions that are already laid out; an unbound position gives a null holder
     * and this throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one started intent, so every tap must be followed by exactly one call, in
     * order.
     */
    private static Intent started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannerAppsAndArticlesAndTapsFollowTheAppRules() {
        MainActivity main = home(0, false);
        ViewGroup banner = main.findViewById(R.id.banner_main);
        // The banner's first child is its ViewPager, which should report three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Fifteen apps: row 0 opens SubwayHomeActivity and row 14 is the entry that opens
        // MoreAPPActivity.
        assertEquals(15, grid(main).getAdapter().getItemCount());
        assertEquals("地铁", text(grid(main), 0, R.id.text));
        assertEquals("更多应用", text(grid(main), 14, R.id.text));
        assertEquals(4, found(main).getAdapter().getItemCount());
        assertEquals("2026-12-01", text(found(main), 0, R.id.date));

        // Row 1 is a plain web app. It opens WebViewActivity with its title and a URL built from
        // Server's base plus the page path. Row 2 needs login, so while logged out the tap opens
        // LoginActivity instead.
        Ui.tapRow(main, grid(main), 1);
        Intent page = started(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("公交", page.getStringExtra("title"));
        assertEquals(Server.get().url() + "/h5/apps/m02.html", page.getStringExtra("url"));
        Ui.tapRow(main, grid(main), 2);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        Ui.tapRow(main, grid(main), 0);
        assertEquals(SubwayHomeActivity.class.getName(), started(main).getComponent().getClassName());
        Ui.tapRow(main, grid(main), 14);
        assertEquals(MoreAPPActivity.class.getName(), started(main).getComponent().getClassName());
        // A found-list row opens its article page under /h5/articles on Server.
        Ui.tapRow(main, found(main), 0);
        assertEquals(Server.get().url() + "/h5/articles/17.html", started(main).getStringExtra("url"));
    }

    @Test
    public void aFailedBannerOrAppGridLeavesTheRestOfHomeToLoad() {
        // With the banner path down before home is built, only that request fails and the grid
        // still gets its 15 apps.
        Server.get().down.add("/app/api/v1/home/banner");
        MainActivity main = home(0, false);
        assertEquals(15, grid(main).getAdapter().getItemCount());
        // The banner path stays down while the apps path is added, so this second activity loses
        // both requests; only the found list is awaited, and it still holds 4 items.
        Server.get().down.add("/app/api/v1/home/apps");
        MainActivity noApps = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.until(() -> found(noApps).getAdapter() != null);
        assertEquals(4, found(noApps).getAdapter().getItemCount());
    }

    @Test
    public void aLoggedInUserOpensAnAppThatNeedsLogin() {
        // With language 1, row 2 shows its English label. Logged in, the same tap that led to
        // LoginActivity opens WebViewActivity.
        MainActivity main = home(1, true);
        assertEquals("Social security", text(grid(main), 2, R.id.text));
        Ui.tapRow(main, grid(main), 2);
        assertEquals(WebViewActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void allAppsListsEveryAppAndPullsToRefresh() throws Exception {
        // Only seeds the stored user; the returned activity is not used.
        home(1, false);
        // The first load fails with the apps path down. After the path is cleared, a pull down
        // must load all 18 apps.
        Server.get().down.add("/app/api/v1/home/apps");
        MoreAPPActivity all = Robolectric.buildActivity(MoreAPPActivity.class).setup().get();
        letAnswersArrive();
        Server.get().down.clear();
        Ui.pull(all.findViewById(R.id.refresh), 600);
        RecyclerView list = all.findViewById(R.id.morerecycler);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18);
        Ui.tapRow(all, list, 0);
        assertEquals(SubwayHomeActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNeedsAKeywordAndShowsTheThreeSectionsMarked() {
        home(0, false);
        // An empty search extra opens the screen with no keyword, and searching then only shows
        // the empty-keyword toast.
        Intent intent = new Intent().putExtra("search", "");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.search);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的内容", Ui.toast());

        // With a keyword, the apps, titles and contents sections become visible. The matching part
        // of the app name carries a ForegroundColorSpan of 0xFFFF0000, which is opaque red.
        box.setText("地铁");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until(() -> search.findViewById(R.id.app_list).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.title_list).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.content_list).getVisibility());
        RecyclerView apps = search.findViewById(R.id.recyclerview_app);
        Ui.layout(search);
        TextView name = apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text);
        assertEquals("地铁", name.getText().toString());
        android.text.style.ForegroundColorSpan[] marks = ((android.text.Spanned) name.getText()).getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(0xFFFF0000, marks[0].getForegroundColor());
        // Tapping the first title result opens a page whose URL ends in .html.
        Ui.tapRow(search, search.findViewById(R.id.recyclerview_title), 0);
        assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("url").endsWith(".html"));
    }

    @Test
    public void foundTabPagesItsArticlesByTag() throws Exception {
        MainActivity main = home(0, false);
        // Bottom button 3 switches to the found tab, whose first page holds 15 articles.
        main.findViewById(R.id.home_bottom_button3).performClick();
        Ui.until(() -> {
            RecyclerView list = main.findViewById(R.id.foundlistrecycler);
            return list != null && list.getAdapter() != null;
        });
        RecyclerView list = main.findViewById(R.id.foundlistrecycler);
        assertEquals(15, list.getAdapter().getItemCount());
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getParent();
        // a page that fails to come is asked for again by the next pull up
        pullUpAfterAFailedOne(refresh, "/app/api/v1/find/list");
        // After the retried pull up, the second page adds 3 more items: 15 + 3 = 18. A pull down
        // then reloads only the first page's 15.
        Ui.until(() -> list.getAdapter().getItemCount() == 18);
        Ui.pull(refresh, 600);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        Ui.layout(main);
        // The first row of the reloaded list opens with the article's title as the title extra.
        Ui.tapRow(main, (RecyclerView) main.findViewById(R.id.foundlistrecycler), 0);
        assertEquals("社保卡办理指南", started(main).getStringExtra("title"));
    }

    @Test
    public void newsPagesOnOneListAndAFailedLoadEndsAndIsAskedForAgain() throws Exception {
        home(0, true);
        // The first load fails with the news path down. After the path is cleared, a pull down
        // loads 15 items.
        Server.get().down.add("/app/api/v1/news/list");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        letAnswersArrive();
        Server.get().down.clear();
        View refresh = news.findViewById(R.id.refresh);
        Ui.pull(refresh, 600);
        RecyclerView list = news.findViewById(R.id.newsrecycler);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        // Kept to check that the next page is appended to this same adapter rather than placed in
        // a new one: 15 + 3 = 18 on one list.
        RecyclerView.Adapter<?> first = list.getAdapter();
        pullUpAfterAFailedOne(refresh, "/app/api/v1/news/list");
        Ui.until(() -> list.getAdapter().getItemCount() == 18);
        assertTrue(first == list.getAdapter());
    }

    @Test
    public void newsShowsTheRedDotAndOpensForALoggedInUserOnly() {
        MainActivity main = home(0, false);
        // Bottom button 4 opens the tab where news_info shows once loaded. While logged out, the
        // news button leads to LoginActivity.
        main.findViewById(R.id.home_bottom_button4).performClick();
        Ui.until(() -> main.findViewById(R.id.news_info).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.button_news).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // When logged in, opening the news hides news_info, and the first news row opens
        // NewsDetailsActivity showing that item's text.
        MainActivity in = home(0, true);
        in.findViewById(R.id.home_bottom_button4).performClick();
        Ui.until(() -> in.findViewById(R.id.news_info).getVisibility() == View.VISIBLE);
        in.findViewById(R.id.button_news).performClick();
        assertEquals(View.GONE, in.findViewById(R.id.news_info).getVisibility());
        NewsActivity news = follow(in, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.newsrecycler);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        Ui.tapRow(news, list, 0);
        NewsDetailsActivity details = follow(news, NewsDetailsActivity.class);
        assertEquals("东盟通已更新到新版本，欢迎体验。", ((TextView) details.findViewById(R.id.text)).getText().toString());

        // A new activity for the same user is expected to leave news_info hidden once the news has
        // been opened.
        MainActivity again = home(0, true);
        again.findViewById(R.id.home_bottom_button4).performClick();
        Ui.settle(300);
        assertEquals(View.GONE, again.findViewById(R.id.news_info).getVisibility());
    }

    @Test
    public void helpOpensItsPageAndShareGoesOnWithoutWeChat() {
        MainActivity main = home(0, false);
        main.findViewById(R.id.home_bottom_button4).performClick();
        // A short idle lets the tab switch run before its buttons are clicked.
        Ui.idleFor(10);
        main.findViewById(R.id.button_help).performClick();
        // Help opens /mobile/help/index.html on Server.
        assertEquals(Server.get().url() + "/mobile/help/index.html", started(main).getStringExtra("url"));
        main.findViewById(R.id.button_share).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        // Tapping the share target in the latest dialog must close the dialog and start no
        // activity.
        share.findViewById(R.id.btn_wx).performClick();
        assertFalse(share.isShowing());
        assertNull(started(main));
    }

    @Test
    public void languageSwitchesTheTextsAndOutlivesARestart() {
        MainActivity main = home(0, false);
        assertEquals("首页", ((TextView) main.findViewById(R.id.home_bottom_text1)).getText().toString());
        // The language view opens a PopupWindow. Its content is measured and laid out by hand at
        // 720 wide, so row 1 has a bound view holder to click.
        main.findViewById(R.id.language).performClick();
        android.widget.PopupWindow picker = shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView languages = picker.getContentView().findViewById(R.id.recyclerview);
        picker.getContentView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        picker.getContentView().layout(0, 0, 720, 400);
        // Row 1 switches to English at once: the tab labels and the language view change, and the
        // stored user's language becomes 1.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Home", ((TextView) main.findViewById(R.id.home_bottom_text1)).getText().toString());
        assertEquals("English", ((TextView) main.findViewById(R.id.language)).getText().toString());
        assertEquals(1, UserUtil.getUser().getLanguage());

        // Registers UserUtil again with the application context, as on a restart, then builds a
        // new MainActivity that must still show the English label.
        UserUtil.registerUserUtil(main.getApplicationContext());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Home", ((TextView) restarted.findViewById(R.id.home_bottom_text1)).getText().toString());
    }
}
