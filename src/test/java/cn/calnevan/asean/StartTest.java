/*
 * Drives the app's start-up path under Robolectric: the guide pager into the splash screen, the
 * splash timing into the main screen, the four bottom tabs, the double-back exit, the update
 * dialog through to the installer intent, and the push channel plus the signed request headers.
 * Each test builds its activity with setup() and advances the main looper through the Ui helpers,
 * so timed behaviour is checked by idling exact milliseconds. The main() helper waits for the
 * first dialog the main screen raises after start, and the update test relies on that dialog being
 * the latest one.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.calnevan.asean.activity.GuideActivity;
import cn.calnevan.asean.activity.WelcomeActivity;
import cn.calnevan.asean.fragment.FoundFragment;
import cn.calnevan.asean.fragment.HomeFragment;
import cn.calnevan.asean.fragment.MineFragment;
import cn.calnevan.asean.fragment.TranslateFragment;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.asean.util.SystemConfigUtil;

public class StartTest extends AppTest {

    /**
     * Builds the main screen and polls until a dialog exists, so tests start after the first
     * dialog is up; without the wait getLatestDialog could still be null.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.until(() -> ShadowDialog.getLatestDialog() != null);
        return main;
    }

    @Test
    public void firstRunShowsTheGuideThenGoesStraightToWelcome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The pager is the first child of the banner container, so this cast depends on that
        // layout order.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) guide.findViewById(R.id.banner_guide_content)).getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.enter).getVisibility());
        // Jumping to the last of the four pages (index 3) without animation is what reveals the
        // enter button.
        pages.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.enter).getVisibility());
        guide.findViewById(R.id.enter).performClick();
        assertTrue(guide.isFinishing());
        follow(guide, WelcomeActivity.class);
        assertTrue(SystemConfigUtil.getSystemConfig().isNotFirstOpenApp());

        // With the first-run flag now set, a fresh guide finishes during setup and forwards
        // straight to the welcome screen without showing its pages.
        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(second.isFinishing());
        follow(second, WelcomeActivity.class);
    }

    @Test
    public void splashOpensTheMainScreenAfterOneAndAHalfSeconds() {
        // The start time is taken before setup so time spent building the activity counts toward
        // the delay; idling 1499 minus that elapsed time lands one millisecond short of 1500.
        long start = android.os.SystemClock.uptimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.idleFor(1499 - (android.os.SystemClock.uptimeMillis() - start));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // The final millisecond reaches 1500 ms, by which point the splash has finished itself and
        // started the main screen.
        Ui.idleFor(1);
        assertTrue(welcome.isFinishing());
        MainActivity main = follow(welcome, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }

    @Test
    public void bottomTabsShowTheirFragmentWithTheSelectedIconAndColour() {
        MainActivity main = main();
        // Indexed by tab number minus one, so tab 1 maps to index 0.
        Class<?>[] fragments = {HomeFragment.class, TranslateFragment.class, FoundFragment.class, MineFragment.class};
        // Views are found by resource name: for tab 2 these are home_bottom_button2,
        // home_bottom_image2 and home_bottom_text2.
        for (int tab = 1; tab <= 4; tab++) {
            main.findViewById(id(main, "home_bottom_button" + tab)).performClick();
            Ui.idleFor(10);
            // Only the fragment of the clicked tab may be visible; fragments of the other tabs may
            // stay attached but hidden, and fragments of any other type are ignored.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                for (Class<?> type : fragments) {
                    if (type.isInstance(fragment)) {
                        assertEquals(type == fragments[tab - 1], fragment.isVisible());
                    }
                }
            }
            for (int other = 1; other <= 4; other++) {
                // For tab 2, icon 2 must come from bottom_icon2_true and icons 1, 3 and 4 from
                // their _false drawables, with text colours to match.
                String state = other == tab ? "_true" : "_false";
                ImageView icon = main.findViewById(id(main, "home_bottom_image" + other));
                assertEquals(main.getResources().getIdentifier("bottom_icon" + other + state, "drawable", main.getPackageName()),
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
                int colour = main.getResources().getColor(other == tab ? R.color.colorFontStyle : R.color.colorFontHint);
                assertEquals(colour, ((TextView) main.findViewById(id(main, "home_bottom_text" + other))).getCurrentTextColor());
            }
        }
    }

    /**
     * Resolves an id by its resource name; an unknown name gives 0, which would make findViewById
     * return null.
     */
    private static int id(MainActivity main, String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() {
        MainActivity main = main();
        // The first back press only shows a toast and keeps the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        // The second press inside the window exits the process, so a temporary security manager
        // turns System.exit into a SecurityException carrying the status; the empty
        // checkPermission lets every other check pass while it is installed.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is restored in finally so later tests run without the exit
            // trap.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        MainActivity main = main();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Cancelling the update dialog hides it but leaves a floating update entry visible on the
        // main screen.
        update.findViewById(R.id.cencel).performClick();
        assertFalse(update.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.updatedialog).getVisibility());

        main.findViewById(R.id.updatedialog).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.updatedialog).getVisibility());
        // Tapping the entry hides it and shows a new dialog, told apart from the first by not
        // being the same instance.
        Ui.until(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());

        // Storage permission is granted before tapping update so the download proceeds without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        // A one-element array lets the polling lambda store the intent it finds.
        Intent[] install = new Intent[1];
        Ui.until(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the installer reads the APK through the app's file provider
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] apk;
        try (java.io.InputStream in = main.getContentResolver().openInputStream(install[0].getData())) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            apk = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
        }
        // The stored file's body names the download path built from the server's app version,
        // which shows the right file was fetched and handed over.
        assertEquals("APK /download/asean-" + Server.get().appVersion + ".apk", new String(apk, "UTF-8"));
    }

    @Test
    public void theStartOpensThePushChannelAndKeysTheSecurityCodeOfEachCall() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getSystemService(android.app.NotificationManager.class).getNotificationChannel("ybb_android_notification_channel_10000"));
        assertEquals(com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.getCloudPushService().getDeviceId(),
                cn.calnevan.ybbframelibrary.alipush.AliPushServiceAgency.deviceId);

        // The log is cleared first so only header lines from this one call are parsed.
        org.robolectric.shadows.ShadowLog.clear();
        com.calnevan.ybbnetlibrary.net.RetrofitHttpUtil.getInstance().getNetApi(cn.calnevan.asean.qrcode.build.OfflineCodeUtil.OfflineCodeAPI.class).serverInfo().execute();
        java.util.Map<String, String> sent = new java.util.HashMap<>();
        for (org.robolectric.shadows.ShadowLog.LogItem line : org.robolectric.shadows.ShadowLog.getLogsForTag("RetrofitLog")) {
            // Each RetrofitLog line reads like "retrofitBack = name: value"; splitting at the
            // first ": " gives name and value, and putIfAbsent keeps the first occurrence of each
            // header.
            String[] header = line.msg.replace("retrofitBack = ", "").split(": ", 2);
            sent.putIfAbsent(header[0], header.length > 1 ? header[1] : "");
        }
        // The key is the first "|"-separated part of the rule string; the security code must equal
        // the MD5 of that key followed by the timestamp sent in the same request.
        String rule = com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool.catchRuleStr(app).split("\\|")[0];
        assertEquals(com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool.EncoderByMd5(rule + sent.get("timestamp")), sent.get("securityCode"));
    }
}
