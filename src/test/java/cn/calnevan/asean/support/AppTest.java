package cn.calnevan.asean.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.calnevan.asean.MainActivity;
import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.LoginActivity;

import cn.calnevan.ybbframelibrary.models.UserInfo;

/**
 * Tests run the app in its host against the server's stand-in, which starts before the app reads
 * its setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        Server.get();
    }

    /** Each test is a new process: no user of an earlier test stays in memory. */
    @Before
    public void forgetTheUserInMemory() throws Exception {
        java.lang.reflect.Field cache = UserInfo.class.getDeclaredField("userInfo");
        cache.setAccessible(true);
        cache.set(null, null);
        SCREENS.clear();
        Server.get().down.clear();
        forgetFileProviderRoots();
    }

    /** The file provider keeps its folders for the process; each test's app has folders of its own. */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A restart: a new process, the app's statics gone and its files kept, enters the Application again. */
    public void restart() throws Exception {
        forgetTheUserInMemory();
        java.lang.reflect.Field token = com.calnevan.ybbnetlibrary.net.YbbRetrofitHttpUtil.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The main screen of the app's start, once a test has started it. */
    protected ActivityController<MainActivity> app;

    /** From the app's start: the Mine tab, then a tap on its header opens the login screen. */
    protected LoginActivity loginFromMine() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        app.get().findViewById(R.id.home_bottom_button4).performClick();
        Ui.idleFor(10);
        tapHeader(app.get());
        return follow(app.get(), LoginActivity.class);
    }

    /** A finger's tap on the Mine tab's header, beside the head: it reaches the view on top there. */
    protected static void tapHeader(MainActivity main) {
        Ui.layout(main);
        android.graphics.Rect header = Ui.bounds(main.findViewById(R.id.button_login));
        float x = header.left + header.width() * 0.75f;
        float y = header.exactCenterY();
        long now = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idleFor(10);
    }

    protected static void logIn(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.text_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.text_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    /** A new account logs in on the login screen of the Mine tab, and the app stores it; returns its mobile. */
    protected String logInThroughTheApp() {
        String mobile = Accounts.newMobile();
        Server.get().accounts.account(mobile, "password1");
        LoginActivity login = loginFromMine();
        logIn(login, mobile, "password1");
        Ui.until(login::isFinishing);
        return mobile;
    }

    /**
     * Answers still on their way reach the screens of this test, not those of the next. Images too:
     * the host drops what is queued for the main thread when a test ends, and Glide would keep such a
     * load in its engine for good, so that the next test's same image never comes.
     */
    @After
    public void letAnswersArrive() throws Exception {
        java.lang.reflect.Field jobs = com.bumptech.glide.load.engine.Engine.class.getDeclaredField("jobs");
        jobs.setAccessible(true);
        java.lang.reflect.Method engine = com.bumptech.glide.Glide.class.getDeclaredMethod("getEngine");
        engine.setAccessible(true);
        java.util.Map<?, ?> imageLoads = (java.util.Map<?, ?>) jobs.get(engine.invoke(com.bumptech.glide.Glide.get(RuntimeEnvironment.getApplication())));
        Ui.until(() -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && imageLoads.isEmpty());
    }

    /** A pull up on the refresh layout whose page the server fails to give at path, then one that it gives. */
    protected void pullUpAfterAFailedOne(android.view.View refresh, String path) throws Exception {
        Server.get().down.add(path);
        Ui.pull(refresh, -600);
        letAnswersArrive();
        Server.get().down.clear();
        Ui.pull(refresh, -600);
    }

    /** Starts the activity that the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        SCREENS.push(screen);
        return screen.get();
    }

    private static final java.util.Deque<ActivityController<?>> SCREENS = new java.util.ArrayDeque<>();

    /** As the top screen closes, Android resumes the one below it, and so on down the screens that follow opened. */
    public static void resumeScreensBelow() {
        for (ActivityController<?> screen : SCREENS) {
            if (!screen.get().isFinishing()) {
                screen.pause().resume();
            }
        }
    }
}
