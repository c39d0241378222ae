/*
 * Exercises the translate tab and voice search end to end: typed and heard text are translated
 * into a list row, spoken through the shared text-to-speech engine, and voice search fires once
 * the heard text stays unchanged. The translateTab helpers store a user with a chosen app language
 * before building the main screen and switching to tab 2, so the language is in place when the tab
 * is created. spoken() reaches the private engine inside SystemTTS by reflection, and row() forces
 * a layout so list rows exist before they are read. The last test calls the translation HTTP
 * endpoint directly with signed parameters.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.translate.asr.TransAsrClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import cn.calnevan.asean.activity.SearchActivity;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.asean.util.SystemTTS;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.util.translate.TransApi;
import cn.calnevan.asean.vo.User;

public class TranslateJobsTest extends AppTest {

    private MainActivity translateTab() {
        return translateTab(0);
    }

    /**
     * The language is stored on the user before the activity is built; 0 is the default used by
     * translateTab().
     */
    private MainActivity translateTab(int language) {
        User user = new User();
        user.setLanguage(language);
        UserUtil.commitUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_bottom_button2).performClick();
        Ui.idleFor(10);
        return main;
    }

    private static String spoken() throws Exception {
        // The engine field is private, so reflection is needed to get at its Robolectric shadow.
        java.lang.reflect.Field engine = SystemTTS.class.getDeclaredField("textToSpeech");
        engine.setAccessible(true);
        ShadowTextToSpeech shadow = shadowOf((TextToSpeech) engine.get(SystemTTS.getInstance(RuntimeEnvironment.getApplication())));
        // Reporting success by hand marks the engine as initialised before the last spoken text is
        // read.
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadow.getLastSpokenText();
    }

    private static String row(MainActivity main, int position, int id) {
        RecyclerView list = main.findViewById(R.id.translate_recyclerview);
        // Layout is forced first because findViewHolderForAdapterPosition returns null for rows
        // not yet laid out.
        Ui.layout(main);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void typedTextIsTranslatedListedSpokenAndCleared() throws Exception {
        MainActivity main = translateTab();
        // the first direction, English to Chinese, labels the sides from the start
        assertEquals(main.getString(R.string.language_en), ((TextView) main.findViewById(R.id.button_choose1)).getText().toString());
        assertEquals(main.getString(R.string.language_cn), ((TextView) main.findViewById(R.id.button_choose2)).getText().toString());
        // An empty input only shows a toast asking for text and adds no row.
        main.findViewById(R.id.button_translate).performClick();
        assertEquals(main.getString(R.string.text_input_translate), Ui.toast());

        EditText input = main.findViewById(R.id.textInput);
        input.setText("hello friend");
        main.findViewById(R.id.button_translate).performClick();
        RecyclerView list = main.findViewById(R.id.translate_recyclerview);
        // Translation finishes asynchronously, so the test polls until the single row is there.
        Ui.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("hello friend", row(main, 0, R.id.text));
        assertEquals("你好朋友", row(main, 0, R.id.result));
        assertEquals("你好朋友", spoken());
        // A successful translation also clears the input box.
        assertEquals("", input.getText().toString());
    }

    /** The talk button is held while the microphone hears text, and its first translation is listed. */
    private static RecyclerView heard(MainActivity main, String text) {
        View talk = main.findViewById(R.id.talk);
        // Press and release bracket the recognised text: ACTION_DOWN starts listening, hear()
        // supplies the words, and ACTION_UP ends the recording.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        TransAsrClient.hear(text);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        RecyclerView list = main.findViewById(R.id.translate_recyclerview);
        Ui.until(() -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void heardSpeechIsTranslatedSpokenAndSpokenAgainOnTap() throws Exception {
        MainActivity main = translateTab();
        RecyclerView list = heard(main, "I love metro");
        assertEquals("I love metro", row(main, 0, R.id.text));
        assertEquals("我爱地铁", row(main, 0, R.id.result));
        assertEquals("我爱地铁", spoken());

        // Tapping the row speaks its result again; the check reads the newest spoken text.
        Ui.tapRow(main, list, 0);
        assertEquals("我爱地铁", spoken());
    }

    @Test
    public void speechGoesTheWayTheTextDoesWhateverTheAppsLanguage() {
        // Language 1 changes the app's language, yet the sides still read English to Chinese and
        // heard speech follows that direction.
        MainActivity main = translateTab(1);
        assertEquals(main.getString(R.string.language_en), ((TextView) main.findViewById(R.id.button_choose1)).getText().toString());
        heard(main, "I love metro");
        assertEquals("我爱地铁", row(main, 0, R.id.result));
    }

    @Test
    public void voiceSearchRunsTheHeardTextOnceItStaysOneAndAHalfSeconds() {
        MainActivity main = translateTab();
        // Voice search lives on the home tab, so the test switches back to tab 1 after the user is
        // stored.
        main.findViewById(R.id.home_bottom_button1).performClick();
        Ui.idleFor(10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.button_voice).performClick();
        TransAsrClient.hear("地铁");
        // The popup shows the heard text as it arrives; the wait ends once it reads the full
        // phrase.
        Ui.until(() -> ((TextView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text)).getText().toString().equals("地铁"));
        // After 1300 ms nothing has started; the further 200 ms reaches 1500 ms of unchanged text,
        // which runs the search.
        Ui.idleFor(1300);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Ui.idleFor(200);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("地铁", search.getStringExtra("search"));

        // The search screen's own voice button fills its box too; settling and a 1500 ms idle let
        // the text stay put long enough to search, shown by either result list becoming visible.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("search", "")).setup().get();
        screen.findViewById(R.id.button_voice).performClick();
        TransAsrClient.hear("天气");
        Ui.settle(300);
        Ui.idleFor(1500);
        Ui.until(() -> screen.findViewById(R.id.content_list).getVisibility() == View.VISIBLE || screen.findViewById(R.id.app_list).getVisibility() == View.VISIBLE);
        assertEquals("天气", ((EditText) screen.findViewById(R.id.search)).getText().toString());
    }

    @Test
    public void theTranslationApiChecksTheSign() throws Exception {
        // A correct sign returns a translation; a sign differing in its first character gets an
        // error code, as does a different app id with the same key.
        Map<String, String> params = new TransApi("YOUR_APP_ID", "YOUR_SECURITY_KEY").getParams("谢谢", "zh", "en");
        assertEquals("thank you", new JSONObject(get(params)).getJSONArray("trans_result").getJSONObject(0).getString("dst"));
        // The first character is swapped between '0' and '1', so the sign always differs by
        // exactly one character.
        params.put("sign", (params.get("sign").charAt(0) == '0' ? "1" : "0") + params.get("sign").substring(1));
        assertEquals("54001", new JSONObject(get(params)).getString("error_code"));
        assertEquals("52003", new JSONObject(get(new TransApi("other", "YOUR_SECURITY_KEY").getParams("谢谢", "zh", "en"))).getString("error_code"));
    }

    /**
     * Builds the query in map order, URL-encoding each value, with "?" before the first pair and
     * "&" before the rest, then reads the whole reply as one string.
     */
    private static String get(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(param.getKey()).append('=').append(java.net.URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        try (InputStream in = new URL(TransApi.TRANS_API_HOST + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
