/*
 * Tests the app's HTTP callbacks by passing JSON strings straight to onResponse inside a
 * Robolectric MainActivity and recording what reaches onSuccess and onFail. Because the class
 * extends AppTest, the server is started and the cached user is forgotten before each test. Code
 * 10000 goes to onSuccess with the parsed data, and code 30001 goes to onFail. With a stored user
 * and Const.isfinish false, code 20000 opens LoginActivity, clears the user id and finishes the
 * screen. The other tests cover list parsing and the stored user surviving a re-read.
 */
package cn.calnevan.asean.base.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.calnevan.asean.MainActivity;
import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;
import cn.calnevan.asean.vo.VersionData;

public class HttpCallbackTest extends AppTest {

    @Test
    public void anObjectAnswerGoesToSuccessFailOrTheLoginScreenByItsCode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        HttpObjectCallback<VersionData> callback = new HttpObjectCallback<VersionData>(activity) {
            @Override
            public void onSuccess(VersionData data, String message) {
                heard.add(data.getVersion() + " " + message);
            }

            @Override
            public void onFail(int code, String message) {
                heard.add(code + " " + message);
            }
        };
        // The "version" field of data is parsed into VersionData, so onSuccess hears "3 ok".
        callback.onResponse("{\"code\":10000,\"message\":\"ok\",\"data\":{\"version\":\"3\"}}", 0);
        // A body without data still reaches onFail with its code and message.
        callback.onResponse("{\"code\":30001,\"message\":\"no\"}", 0);
        assertEquals("[3 ok, 30001 no]", heard.toString());

        // These three steps set up the redirect case: a stored user with an id, and Const.isfinish
        // false.
        User user = UserUtil.getUser();
        user.setUserid("u1");
        UserUtil.commitUser(user);
        Const.isfinish = false;
        // Expected: LoginActivity is started, the stored user id becomes "", the activity is
        // finishing, and onFail also hears this code.
        callback.onResponse("{\"code\":20000,\"message\":\"session over\"}", 0);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", UserUtil.getUser().getUserid());
        assertTrue(activity.isFinishing());
        // A repeated 20000 starts no other screen and does not reach onFail either, since heard
        // keeps three entries.
        callback.onResponse("{\"code\":20000,\"message\":\"session over\"}", 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("[3 ok, 30001 no, 20000 session over]", heard.toString());
    }

    @Test
    public void aListAnswerWithoutDataIsEmptyAndTextItemsComeAsTheirText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        HttpArrayCallback<String> callback = new HttpArrayCallback<String>(activity) {
            @Override
            public void onSuccess(List<String> items, String message) {
                heard.add(items + " " + message);
            }

            @Override
            public void onFail(int code, String message) {
                heard.add(code + " " + message);
            }
        };
        callback.onResponse("{\"code\":10000,\"message\":\"ok\",\"data\":[\"地铁\",\"公交\"]}", 0);
        // A missing data field and a JSON null both reach onSuccess as an empty list, printed
        // "[]", never as null.
        callback.onResponse("{\"code\":10000,\"message\":\"none\"}", 0);
        callback.onResponse("{\"code\":10000,\"message\":\"null\",\"data\":null}", 0);
        assertEquals("[[地铁, 公交] ok, [] none, [] null]", heard.toString());
    }

    @Test
    public void theUserOutlivesARestart() {
        User user = UserUtil.getUser();
        user.setUserid("u2");
        // Language 1 must read back as "en" after the user is loaded again from storage.
        user.setLanguage(1);
        UserUtil.commitUser(user);
        // registerUserUtil re-reads the committed user through the application context, the way
        // the app does on start.
        UserUtil.registerUserUtil(Robolectric.buildActivity(MainActivity.class).get().getApplicationContext());
        assertNotNull(UserUtil.getUser());
        assertEquals("u2", UserUtil.getUser().getUserid());
        assertEquals("en", UserUtil.getUser().getLangauge());
    }
}
