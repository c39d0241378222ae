/*
 * Wraps a TransAsrClient that recognizes speech in fromLang and translates it into toLang, passing
 * each result to returnLangauge. The languages default to Chinese and English and are read only
 * when startRecognize runs, so setFromLang and setToLang take effect from the next start. The
 * client gets TransApi.TRANS_API_HOST as its host.
 */
package cn.calnevan.asean.util.translate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.translate.asr.OnRecognizeListener;
import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;

/**
 * Speech recognition with translation. With a talk button and holdToTalk, it listens while the
 * button is held down; otherwise startRecognize and stopRecognize are called by the screen.
 */
public abstract class VoiceApi {
    private final TransAsrClient client;
    private Language fromLang = Language.Chinese;
    private Language toLang = Language.English;

    @SuppressLint("ClickableViewAccessibility")
    public VoiceApi(Context context, View talkButton, boolean holdToTalk) {
        client = new TransAsrClient(context, "YOUR_APP_ID", "YOUR_SECURITY_KEY", TransApi.TRANS_API_HOST);
        client.setRecognizeListener(new OnRecognizeListener() {
            @Override
            public void onRecognized(int resultType, RecognitionResult result) {
                // resultType is passed on unchanged as status.
                returnLangauge(resultType, result);
            }
        });
        // Without a button, or with holdToTalk false, no listener is set and the screen must call
        // start and stop itself.
        if (talkButton != null && holdToTalk) {
            talkButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRecognize();
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        stopRecognize();
                    }
                    // Returning true consumes every event, so the button gets no click or long
                    // click of its own.
                    return true;
                }
            });
        }
    }

    public abstract void returnLangauge(int status, @NonNull RecognitionResult result);

    public void setFromLang(Language language) {
        fromLang = language;
    }

    public void setToLang(Language language) {
        toLang = language;
    }

    public void startRecognize() {
        client.startRecognize(fromLang, toLang);
    }

    public void stopRecognize() {
        client.stopRecognize();
    }
}
