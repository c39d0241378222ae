package cn.calnevan.asean.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }

    /** A restart: a new process, the app's statics gone and its files kept, enters the Application again. */
    public void restart() throws Exception {
        forgetTheUserInMemory();
        java.lang.reflect.Field token = com.calnevan.ybbnetlibrary.net.YbbRetrofitHttpUtil.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Answers still on their way reach the screens of this test, not those of the next. */
    @After
    public void letAnswersArrive() {
        Ui.until(() -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** Starts the activity that the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        SCREENS.push(screen);
        return screen.get();
    }

    private static final java.util.Deque<org.robolectric.android.controller.ActivityController<?>> SCREENS = new java.util.ArrayDeque<>();

    /** As the top screen closes, Android resumes the one below it, and so on down the screens that follow opened. */
    public static void resumeScreensBelow() {
        for (org.robolectric.android.controller.ActivityController<?> screen : SCREENS) {
            if (!screen.get().isFinishing()) {
                screen.pause().resume();
            }
        }
    }
}
