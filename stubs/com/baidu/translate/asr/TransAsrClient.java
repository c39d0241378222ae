// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served). The microphone is
// a device that is not here: hear(text) plays its part and hands the listening client what it
// "heard". The client translates it with the translation API at translateUrl (signed as that API
// wants: MD5 of appid + q + salt + key) and reports both texts on the main thread.
package com.baidu.translate.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.translate.asr.crypto.Md5Util;
import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class TransAsrClient {
    private static TransAsrClient listening;

    private final String appId;
    private final String secretKey;
    private final String translateUrl;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRecognizeListener listener;
    private Language from = Language.Chinese;
    private Language to = Language.English;

    public TransAsrClient(Context context, String appId, String secretKey, String translateUrl) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.translateUrl = translateUrl;
    }

    public void setRecognizeListener(OnRecognizeListener listener) {
        this.listener = listener;
    }

    public void startRecognize(Language from, Language to) {
        this.from = from;
        this.to = to;
        listening = this;
    }

    public void stopRecognize() {
        if (listening == this) {
            listening = null;
        }
    }

    /** The microphone hears the text: the listening client, if any, recognises and translates it. */
    public static void hear(final String text) {
        final TransAsrClient client = listening;
        if (client == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.recognise(text);
            }
        }, "asr").start();
    }

    private void recognise(String text) {
        String translation;
        int type = OnRecognizeListener.TYPE_RESULT;
        try {
            translation = translate(text);
        } catch (Exception e) {
            translation = null;
            type = OnRecognizeListener.TYPE_ERROR;
        }
        final int resultType = type;
        final RecognitionResult result = new RecognitionResult(UUID.randomUUID().toString(), text, translation);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecognized(resultType, result);
                }
            }
        });
    }

    private String translate(String text) throws Exception {
        String salt = String.valueOf(System.currentTimeMillis());
        String query = "q=" + URLEncoder.encode(text, "UTF-8") + "&from=" + from.getAbbreviation() + "&to=" + to.getAbbreviation()
                + "&appid=" + URLEncoder.encode(appId, "UTF-8") + "&salt=" + salt
                + "&sign=" + Md5Util.md5(appId + text + salt + secretKey);
        HttpURLConnection connection = (HttpURLConnection) new URL(translateUrl + "?" + query).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return new JSONObject(body.toString("UTF-8")).getJSONArray("trans_result").getJSONObject(0).getString("dst");
        } finally {
            connection.disconnect();
        }
    }
}
