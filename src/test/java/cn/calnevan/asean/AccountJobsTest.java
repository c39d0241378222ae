/*
 * Robolectric tests of the account flows against the test server: SMS codes and their countdown,
 * input checks, password and SMS login, registration, password reset, WeChat login with phone and
 * ID card binding, the one-tap login dialog, the Mine tab, profile editing, and logout or ended
 * sessions. SMS codes are read back from Server.get().accounts, and progress is checked through
 * the server's account records, the toasts, and RetrofitHttpUtil's token. assertLoggedIn is the
 * shared end check of every login path. Two tests reach into AccountApi's private bySession map by
 * reflection to look up or remove sessions.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.calnevan.asean.activity.BindPhoneActivity;
import cn.calnevan.asean.activity.CheckIDCardActivity;
import cn.calnevan.asean.activity.CountryActivity;
import cn.calnevan.asean.activity.ForgetPswActivity;
import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.activity.RegActivity;
import cn.calnevan.asean.activity.UserUpdateActivity;
import cn.calnevan.asean.qrcode.build.OfflineCodeUtil;
import cn.calnevan.asean.support.Accounts;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;
import cn.calnevan.asean.wxapi.WXEntryActivity;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil;
import standin.server.AccountApi;

public class AccountJobsTest extends AppTest {
    /**
     * Only sets the field's text; any of the screen's text listeners react as they would to
     * typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the mobile, asks for its SMS code of that kind and types in the code that the server sent. */
    private static void typeMobileAndItsSmsCode(Activity screen, String mobile, String kind) {
        // The kinds used are "sms_login", "register", "forget_pwd" and "third_bind". The server
        // keeps one code per mobile and kind.
        type(screen, R.id.text_mobile, mobile);
        screen.findViewById(R.id.sendcode).performClick();
        Ui.until(() -> Server.get().accounts.smsCode(mobile, kind) != null);
        type(screen, R.id.text_sms, Server.get().accounts.smsCode(mobile, kind));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Commits a new, empty User before building the screen.
     */
    private LoginActivity login() {
        UserUtil.commitUser(new User());
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The login screens close, the Mine tab shows the account, the session's token is held and the
     * stored user reads back.
     */
    private void assertLoggedIn(String mobile, Activity... screens) throws Exception {
        // The session counts as established only once the token held by RetrofitHttpUtil equals
        // the user_auth that the server gave this account.
        Ui.until(() -> Server.get().accounts.accountOf(mobile) != null && RetrofitHttpUtil.getToken() != null
                && RetrofitHttpUtil.getToken().equals(Server.get().accounts.accountOf(mobile).user_auth));
        AccountApi.Account account = Server.get().accounts.accountOf(mobile);
        resumeScreensBelow();
        for (Activity screen : screens) {
            // The screen's class name is the failure message, so a failure names the screen that
            // stayed open.
            assertTrue(screen.getLocalClassName(), screen.isFinishing());
        }
        // Pausing and resuming the main activity gives it a resume after the login, before the
        // Mine tab is checked.
        app.pause().resume();
        assertEquals(account.nickname, text(app.get(), R.id.name));
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.info).getVisibility());
        forgetTheUserInMemory();
        // The stored login account must be the server's userid, not the mobile, while the mobile
        // is checked separately.
        assertEquals(account.userid, UserInfo.userInfo(app.get()).getLoginAccount());
        assertEquals(mobile, UserInfo.userInfo(app.get()).getMobile());
        assertTrue(UserInfo.isLogin());
    }

    @Test
    public void anSmsCodeIsSentWithTheSixtySecondCountdown() {
        String mobile = Accounts.newMobile();
        Server.get().accounts.account(mobile, "password1");
        LoginActivity login = login();
        login.findViewById(R.id.button_sms).performClick();
        login.findViewById(R.id.sendcode).performClick();
        // Asking for a code with no mobile typed gives the phone-check toast and sends nothing.
        assertEquals(login.getString(R.string.toast_user_check_phone), Ui.toast());
        type(login, R.id.text_mobile, mobile);
        login.findViewById(R.id.sendcode).performClick();
        Ui.until(() -> Server.get().accounts.smsCode(mobile, "sms_login") != null);
        Ui.until(() -> text(login, R.id.sendcode).endsWith("s"));
        assertEquals("60s", text(login, R.id.sendcode));
        // the countdown reads the wall clock: thirty seconds pass
        cn.calnevan.asean.vo.SystemConfig config = cn.calnevan.asean.util.SystemConfigUtil.getSystemConfig();
        // With the start moved 30,000 ms back, the label must read 60 − 30 = 30s.
        config.setSms_login_date(config.getSms_login_date() - 30_000);
        Ui.idleFor(1000);
        assertEquals("30s", text(login, R.id.sendcode));
        // A tap during the countdown does not restart it. Had it restarted, the 31,000 ms shift
        // would leave 29s instead of the send_code label.
        login.findViewById(R.id.sendcode).performClick();
        // 30 + 31 = 61 s in total have now passed, which exceeds the 60 s countdown.
        config.setSms_login_date(config.getSms_login_date() - 31_000);
        Ui.idleFor(1000);
        assertEquals(login.getString(R.string.send_code), text(login, R.id.sendcode));
    }

    @Test
    public void theLoginScreenChecksPhoneAndPasswordFirst() {
        LoginActivity login = login();
        login.findViewById(R.id.button_admin).performClick();
        login.findViewById(R.id.button_login).performClick();
        // With no mobile, the phone check runs before the password check.
        assertEquals(login.getString(R.string.toast_user_check_phone), Ui.toast());
        type(login, R.id.text_mobile, Accounts.newMobile());
        // A 5-character password is refused before any request.
        type(login, R.id.text_password, "short");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.toast_user_check_psw), Ui.toast());
        // 17 characters is refused too, while the 13-character "wrongpassword" below passes the
        // local check.
        type(login, R.id.text_password, "seventeen-chars-x");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.toast_user_check_psw), Ui.toast());
        type(login, R.id.text_password, "wrongpassword");
        login.findViewById(R.id.button_login).performClick();
        // That password does reach the server, which answers with its not-registered message for
        // the fresh mobile.
        Ui.until(() -> "该手机号未注册".equals(Ui.toast()));
        login.findViewById(R.id.button_sms).performClick();
        // In SMS mode, an empty code field gives the SMS-check toast.
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.toast_user_check_sms), Ui.toast());
    }

    @Test
    public void aPasswordLoginFromTheMineTabEndsLoggedIn() throws Exception {
        String mobile = Accounts.newMobile();
        Server.get().accounts.account(mobile, "password1");
        LoginActivity login = loginFromMine();
        logIn(login, mobile, "password1");
        assertLoggedIn(mobile, login);
    }

    @Test
    public void anSmsCodeLoginEndsLoggedIn() throws Exception {
        String mobile = Accounts.newMobile();
        Server.get().accounts.account(mobile, "password1");
        LoginActivity login = loginFromMine();
        login.findViewById(R.id.button_sms).performClick();
        typeMobileAndItsSmsCode(login, mobile, "sms_login");
        login.findViewById(R.id.button_login).performClick();
        assertLoggedIn(mobile, login);
    }

    @Test
    public void aRestartKeepsTheUserAndItsTokenLoggedIn() throws Exception {
        String mobile = logInThroughTheApp();
        String auth = Server.get().accounts.accountOf(mobile).user_auth;

        // What follows checks that the token outlives the process.
        restart();
        // Clearing the log first means only requests made after the restart can match.
        ShadowLog.clear();
        OfflineCodeUtil.shareOfflineCodeUtil().checkTimestamp(RuntimeEnvironment.getApplication());
        // The request triggered by checkTimestamp must log the account's user_auth as its token,
        // which shows that the token came back from storage rather than from a new login.
        Ui.until(() -> ShadowLog.getLogsForTag("RetrofitLog").stream().anyMatch(log -> log.msg.endsWith("token: " + auth)));
        app = Robolectric.buildActivity(MainActivity.class).setup();
        app.get().findViewById(R.id.home_bottom_button4).performClick();
        Ui.idleFor(10);
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.info).getVisibility());
        // The stored user still carries the server's userid, without a new login.
        assertEquals(Server.get().accounts.accountOf(mobile).userid, UserInfo.userInfo(app.get()).getLoginAccount());
        assertTrue(UserInfo.isLogin());
    }

    @Test
    public void registeringCreatesTheAccountThatThenLogsIn() throws Exception {
        String mobile = Accounts.newMobile();
        LoginActivity login = loginFromMine();
        login.findViewById(R.id.button_reg).performClick();
        RegActivity reg = follow(login, RegActivity.class);
        typeMobileAndItsSmsCode(reg, mobile, "register");
        type(reg, R.id.text_password, "password1");
        // A mismatched confirmation is refused with the psw_again toast.
        type(reg, R.id.text_again_password, "password2");
        reg.findViewById(R.id.button_submit).performClick();
        assertEquals(reg.getString(R.string.toast_user_check_psw_again), Ui.toast());
        type(reg, R.id.text_again_password, "password1");
        // The agreement box starts ticked, so this first tap unticks it and the submit is refused
        // with read_agreement. The second tap ticks it again.
        reg.findViewById(R.id.choose).performClick();
        reg.findViewById(R.id.button_submit).performClick();
        assertEquals(reg.getString(R.string.toast_read_agreement), Ui.toast());
        reg.findViewById(R.id.choose).performClick();
        reg.findViewById(R.id.button_submit).performClick();
        Ui.until(() -> Server.get().accounts.accountOf(mobile) != null);
        // The server stores the password typed at registration.
        assertEquals("password1", Server.get().accounts.accountOf(mobile).pwd);
        Ui.until(reg::isFinishing);
        // The login uses the LoginActivity left open under the registration screen.
        logIn(login, mobile, "password1");
        assertLoggedIn(mobile, login, reg);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeThenLogsIn() throws Exception {
        String mobile = Accounts.newMobile();
        Server.get().accounts.account(mobile, "password1");
        LoginActivity login = loginFromMine();
        login.findViewById(R.id.button_forget).performClick();
        ForgetPswActivity forget = follow(login, ForgetPswActivity.class);
        // The reset uses the "forget_pwd" code kind.
        typeMobileAndItsSmsCode(forget, mobile, "forget_pwd");
        type(forget, R.id.text_password, "newpassword");
        type(forget, R.id.text_again_password, "newpassword");
        forget.findViewById(R.id.button_submit).performClick();
        // The server record holds the new password before the login with it.
        Ui.until(() -> "newpassword".equals(Server.get().accounts.accountOf(mobile).pwd));
        Ui.until(forget::isFinishing);
        logIn(login, mobile, "newpassword");
        assertLoggedIn(mobile, login, forget);
    }

    @Test
    public void weChatLoginSaysWeChatIsMissingThenItsAnswerLeadsToBindPhoneAndIdCardAndLogsIn() throws Exception {
        LoginActivity login = loginFromMine();
        login.findViewById(R.id.button_wechat).performClick();
        // The test environment has no WeChat, so the button only shows this toast.
        assertEquals("请先安装微信APP", Ui.toast());
        BindPhoneActivity bind = weChatAnswers(login);

        // A fresh mobile has no account, so binding leads on to the ID card screen.
        String mobile = Accounts.newMobile();
        typeMobileAndItsSmsCode(bind, mobile, "third_bind");
        bind.findViewById(R.id.button_submit).performClick();
        Ui.until(() -> shadowOf(bind).peekNextStartedActivity() != null);
        CheckIDCardActivity idCard = follow(bind, CheckIDCardActivity.class);
        // The ID card screen receives the session_code passed on from binding.
        assertNotNull(idCard.getIntent().getStringExtra("session_code"));
        // An 18-character ID card number.
        type(idCard, R.id.text_idcard, "45010319900101123X");
        idCard.findViewById(R.id.button_submit).performClick();
        assertLoggedIn(mobile, login, bind, idCard);
    }

    @Test
    public void weChatBindingAPhoneWithAnAccountLogsItIn() throws Exception {
        String mobile = Accounts.newMobile();
        // Unlike the test above, this mobile already has an account, so binding logs in directly
        // without an ID card screen.
        Server.get().accounts.account(mobile, "password1");
        LoginActivity login = loginFromMine();
        BindPhoneActivity bind = weChatAnswers(login);
        typeMobileAndItsSmsCode(bind, mobile, "third_bind");
        // a bind that fails says so and lets the screen go
        Server.get().down.add("/app/api/v1/user/bindPhone");
        bind.findViewById(R.id.button_submit).performClick();
        // A bind that fails shows order_unknown.
        Ui.until(() -> bind.getString(R.string.order_unknown).equals(Ui.toast()));
        // The failed bind leaves the wait dialog hidden.
        assertFalse(bind.showWait.isShowing());
        Server.get().down.clear();
        // After the path is cleared, the same screen and code are submitted again.
        bind.findViewById(R.id.button_submit).performClick();
        assertLoggedIn(mobile, login, bind);
    }

    /** WeChat's answer reaches the login screen, which asks for a phone to bind. */
    private BindPhoneActivity weChatAnswers(LoginActivity login) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        // A fresh mobile makes each call's WeChat code unique. State "login" marks a login
        // request.
        answer.code = "wx-" + Accounts.newMobile();
        answer.state = "login";
        // The answer is fed to the entry activity directly, as WeChat would deliver it.
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        // The entry passes the answer on as a broadcast with action "wechat", the first broadcast
        // of the test.
        assertEquals("wechat", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        Ui.until(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && BindPhoneActivity.class.getName().equals(next.getComponent().getClassName());
        });
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        // The bind screen receives a session_code for the WeChat answer.
        assertNotNull(bind.getIntent().getStringExtra("session_code"));
        return bind;
    }

    @Test
    public void oneTapLoginIsRefusedAndOffersARetry() {
        // The permission is granted so the one-tap path reaches its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = login();
        login.findViewById(R.id.button_mobile).performClick();
        Ui.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        // Tapping the update button closes the refusal dialog. The condition after it needs a
        // different dialog to be showing, which is the retry.
        warning.findViewById(R.id.update).performClick();
        assertFalse(warning.isShowing());
        Ui.until(() -> ShadowDialog.getLatestDialog() != warning && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMineTabShowsTheAccountOrTheLoggedOutHead() throws Exception {
        UserUtil.commitUser(new User());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_bottom_button4).performClick();
        Ui.idleFor(10);
        // Logged out, the name is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.name).getVisibility());
        // The header then opens the login screen.
        tapHeader(main);
        follow(main, LoginActivity.class);

        User user = Accounts.signedIn("13912345678", 0);
        // Region "2" must show as "越南".
        user.setRegion("2");
        UserUtil.commitUser(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_bottom_button4).performClick();
        Ui.idleFor(10);
        // The name ends in the mobile's last four digits.
        assertEquals("user5678", text(main, R.id.name));
        assertEquals("越南", text(main, R.id.state));
        // The middle four digits are masked: 13912345678 becomes 1391 + **** + 5678.
        assertEquals("1391****5678", text(main, R.id.phone));
        // The ID line uses a full-width colon.
        assertEquals("ID：" + user.getUserid(), text(main, R.id.cardid));
        tapHeader(main); // the account covers the login label
        follow(main, UserUpdateActivity.class);
    }

    @Test
    public void theProfileIsEditedOnTheServerAndLogoutEndsTheSession() throws Exception {
        String mobile = Accounts.newMobile();
        User user = Accounts.signedIn(mobile, 1);
        UserUpdateActivity update = Robolectric.buildActivity(UserUpdateActivity.class).setup().get();
        type(update, R.id.nickname, "Ben");
        // A nickname edit reaches the server without a save tap.
        Ui.until(() -> "Ben".equals(Server.get().accounts.accountOf(mobile).nickname));

        update.findViewById(R.id.button_sex).performClick();
        android.widget.PopupWindow sexes = shadowOf(update.getApplication()).getLatestPopupWindow();
        View content = sexes.getContentView();
        // The content is measured at 720 px wide and at most 1280 px tall, then laid out at 720 by
        // 400. Without a layout, the RecyclerView has no view holders to find.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 720, 400);
        ((RecyclerView) content.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is stored as sex 2 and shown as "Female".
        Ui.until(() -> Server.get().accounts.accountOf(mobile).sex == 2);
        assertEquals("Female", text(update, R.id.button_sex));

        update.findViewById(R.id.button_country).performClick();
        CountryActivity countries = follow(update, CountryActivity.class);
        type(countries, R.id.search, "Sing");
        RecyclerView list = countries.findViewById(R.id.countryrecycler);
        // The search "Sing" leaves Singapore first.
        Ui.tapRow(countries, list, 0);
        assertEquals(UserUpdateActivity.COUNTRY_CODE, shadowOf(countries).getResultCode());
        // Robolectric does not pass results between activities, so the country screen's result is
        // fed to the profile screen by hand.
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivityForResult().intent, UserUpdateActivity.COUNTRY_CODE, shadowOf(countries).getResultIntent());
        assertEquals("Singapore", text(update, R.id.button_country));
        // Singapore is stored on the server as region "8".
        Ui.until(() -> "8".equals(Server.get().accounts.accountOf(mobile).region));
        letAnswersArrive(); // the profile answer stores the server's head path; the upload comes after it

        File photo = new File(update.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 2048 zero bytes, whose size the server must record.
            out.write(new byte[2048]);
        }
        update.httpUploadHead(photo);
        // After the upload, the stored head path is the local file.
        Ui.until(() -> photo.getPath().equals(UserUtil.getUser().getHeadIconPath()));
        assertEquals(2048, Server.get().accounts.accountOf(mobile).headSize);

        update.findViewById(R.id.button_exit).performClick();
        Ui.until(update::isFinishing);
        // Logout clears both login flags, the stored user's and UserInfo's.
        assertFalse(UserUtil.getUser().isLogin());
        assertFalse(UserInfo.isLogin());
        forgetTheUserInMemory();
        assertTrue(android.text.TextUtils.isEmpty(UserInfo.userInfo(update).getLoginAccount()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_bottom_button4).performClick();
        Ui.idleFor(10);
        assertEquals(View.GONE, main.findViewById(R.id.name).getVisibility());
        // When the server still holds a user_auth for the account, the user's old session must be
        // gone from bySession. A null user_auth makes the check pass directly.
        assertNull(Server.get().accounts.accountOf(mobile).user_auth == null ? null : findSession(user.getUser_auth()));
    }

    private static Object findSession(String auth) throws Exception {
        // bySession is a private map in AccountApi, keyed by auth string, which the test reads by
        // reflection.
        java.lang.reflect.Field sessions = AccountApi.class.getDeclaredField("bySession");
        sessions.setAccessible(true);
        return ((java.util.Map<?, ?>) sessions.get(Server.get().accounts)).get(auth);
    }

    @Test
    public void anEndedSessionSendsTheUserToLoginOnce() throws Exception {
        User user = Accounts.signedIn(Accounts.newMobile(), 0);
        // Ends the session on the server: the account loses its user_auth, and both the auth and
        // token keys leave bySession.
        Server.get().accounts.accountOf(user.getMobile()).user_auth = null;
        findSessionRemove(user.getUser_auth());
        findSessionRemove(user.getToken());
        UserUpdateActivity update = Robolectric.buildActivity(UserUpdateActivity.class).setup().get();
        type(update, R.id.nickname, "C");
        // The first request made with the ended session closes the screen and opens LoginActivity.
        Ui.until(update::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserUtil.getUser().isLogin());
        UserUpdateActivity again = Robolectric.buildActivity(UserUpdateActivity.class).setup().get();
        type(again, R.id.nickname, "D");
        Ui.settle(500);
        // Once logged out, a second edit leaves its screen open, so the user is sent to login only
        // once.
        assertFalse(again.isFinishing());
    }

    private static void findSessionRemove(String auth) throws Exception {
        // Same reflective access as findSession, but it removes the entry instead of reading it.
        java.lang.reflect.Field sessions = AccountApi.class.getDeclaredField("bySession");
        sessions.setAccessible(true);
        ((java.util.Map<?, ?>) sessions.get(Server.get().accounts)).remove(auth);
    }
}
