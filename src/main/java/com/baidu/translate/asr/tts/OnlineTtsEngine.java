/*
 * Turns a TtsRequest into a signed request and hands it to the shared TtsPlayer, which downloads
 * and plays the audio on its own. buildParams cleans the text, picks the accent code, gathers
 * device identifiers and adds an MD5 sign built by computeSign from those same values. play stops
 * any current speech before it reuses the single player, and stopPlayback and release pass
 * straight through to that player.
 */
package com.baidu.translate.asr.tts;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.translate.asr.OnTTSPlayListener;
import com.baidu.translate.asr.crypto.Md5Util;
import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.TtsRequest;
import com.baidu.translate.asr.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线TTS引擎实现
 */
class OnlineTtsEngine extends TtsEngine {

    private TtsPlayer player;

    OnlineTtsEngine(Context context) {
        super(context);
    }

    /**
     * The sign is the MD5 of appid, q, salt, cuid, imei, mac, type and the secret key joined in
     * this fixed order, so every one of those entries must already be in the map when this runs.
     */
    private String computeSign(Map<String, String> params) {
        return Md5Util.md5(TtsConfig.appId + params.get("q") + params.get("salt")
                + params.get("cuid") + params.get("imei")
                + params.get("mac") + params.get("type") + TtsConfig.secretKey);
    }

    private Map<String, String> buildParams(TtsRequest ttsRequest) {
        String text = ttsRequest.text;
        // Null or empty text is passed on unchanged; otherwise each '#' and '&' becomes a space
        // before the text is stored as q and signed, so the sign covers the text that is actually
        // sent.
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("#")) {
                text = text.replaceAll("#", " ");
            }
            if (text.contains("&")) {
                text = text.replaceAll("&", " ");
            }
        }
        String lang = ttsRequest.to;
        // English is sent as "uk" only when englishAccent is 1; any other setting or target
        // language keeps ttsRequest.to as it is.
        if (TtsConfig.englishAccent == 1 && Language.English.getAbbreviation().equals(lang)) {
            lang = "uk"; // OnlineTTS接口使用uk表示英式发音
        }

        Map<String, String> params = new HashMap<>();
        params.put("appid", TtsConfig.appId);
        params.put("from", ttsRequest.from);
        params.put("to", lang);
        params.put("q", text);
        // The salt is the current time in milliseconds, so the sign differs on each call even for
        // the same text.
        params.put("salt", String.valueOf(System.currentTimeMillis()));
        params.put("cuid", DeviceId.getCUID(context));
        params.put("imei", DeviceId.getIMEI(context));
        params.put("mac", DeviceUtil.getMacAddress(context));
        params.put("type", "2");
        // Added last because computeSign reads the other entries.
        params.put("sign", computeSign(params));
        return params;
    }

    @Override
    protected void stopPlayback(boolean userInvoke) {
        if (player != null) {
            player.stopPlayback(userInvoke);
        }
    }

    @Override
    protected int play(TtsRequest ttsRequest, OnTTSPlayListener listener) {
        // Stopping first with notify=true sends onPlayStop to the previous listener; stopPlayback
        // also clears the player's listener, so setListener must come after it.
        stopPlayback(true);

        if (player == null) {
            player = TtsPlayer.getInstance(context);
        }
        player.setListener(listener);

        Map<String, String> params = buildParams(ttsRequest);

        player.speak(TtsConfig.ttsUrl,
                params, ttsRequest.utteranceId);
        // Always 0; success or failure reaches the caller only through the listener callbacks.
        return 0;
    }


    @Override
    protected void release() {
        if (player != null) {
            player.release();
        }
    }

}
