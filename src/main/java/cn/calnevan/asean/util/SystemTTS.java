/*
 * Shares one engine across the app through getInstance. The engine starts asynchronously: a text
 * given before it is ready is kept in pending, and onInit speaks it once ready. Only the last such
 * text is kept.
 */
package cn.calnevan.asean.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks texts with the phone's text-to-speech engine, in the language of their script.
 */
public class SystemTTS {
    private static SystemTTS instance;
    private final TextToSpeech textToSpeech;
    private boolean ready;
    private String pending;

    private SystemTTS(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // If initialisation fails, ready stays false, so later texts are only stored in
                // pending and never spoken.
                ready = status == TextToSpeech.SUCCESS;
                if (ready && pending != null) {
                    playText(pending);
                }
            }
        });
    }

    public static synchronized SystemTTS getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTTS(context);
        }
        return instance;
    }

    public void playText(String text) {
        if (!ready) {
            pending = text;
            return;
        }
        pending = null;
        // Any Han character selects Chinese, e.g. "Hello 你好" is read in Chinese; other text, or
        // null, is read in English.
        textToSpeech.setLanguage(text != null && text.matches(".*\\p{IsHan}.*") ? Locale.CHINESE : Locale.ENGLISH);
        // QUEUE_FLUSH cuts off any speech still playing, and the current time serves as the
        // utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.currentTimeMillis()));
    }
}
