/*
 * Downloads synthesized speech into a cache file and plays it with MediaPlayer, as one shared
 * instance. speak moves to a worker thread when called on the main thread, plays a cached file at
 * once, or downloads, checks the Content-Type and then plays. currentKey stops an identical
 * download from starting twice, and playingKey lets a finished download see that a newer request
 * or a stop has replaced it. stopPlayback clears the listener, keys and player, and reportError
 * and natural completion both end there.
 */
package com.baidu.translate.asr.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.translate.asr.http.HttpResult;
import com.baidu.translate.asr.http.HttpUtil;
import com.baidu.translate.asr.http.RequestParams;
import com.baidu.translate.asr.util.FileUtil;
import com.baidu.translate.asr.util.LogUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 在线TTS播放器<br>
 */
class TtsPlayer {

    private static final String TAG = "TTSPlayer";

    /**
     * Built lazily by getInstance and cleared by release, so the next getInstance builds a fresh
     * player.
     */
    private static TtsPlayer instance;

    private MediaPlayer mediaPlayer;


    private String cacheDir;

    /**
     * Key of the download in progress; an identical uncached request meets it and returns without
     * downloading again.
     */
    private String currentKey;
    /**
     * Set at the start of each speak and cleared by stopPlayback; compared once a download
     * finishes, to decide whether to play it.
     */
    private String playingKey; // 播放中的TTS

    private TtsEngine.PlayListener playListener;

    private String utteranceId;

    static TtsPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new TtsPlayer(context);
        }
        return instance;
    }

    private TtsPlayer(Context context) {
        cacheDir = FileUtil.getCacheDir(context);
    }

    private static String computeCacheName(String text, RequestParams params) {
        return HttpUtil.buildCacheName(text, params);
    }


    private void fail(int errCode) {
        reportError(errCode, 0);
    }

    /**
     * The message gets a status suffix only for a nonzero status, e.g. errCode 1030 with status
     * 404 gives the message followed by "(status: 404)". The listener is cleared before
     * stopPlayback, so it gets onPlayFailed once and no onPlayStop.
     */
    private void reportError(int errCode, int status) {
        String error = ErrorCode.getMessage(errCode);
        if (status != 0) {
            error += "(status: " + status + ")";
        }
        if (playListener != null) {
            playListener.onPlayFailed(utteranceId, errCode, error);
            playListener = null;
        }
        stopPlayback(false);
    }

    /**
     * A natural end of playback stops with notify=true, so the listener receives onPlayStop.
     */
    private void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback(true);
    }


    // The player is started on a worker thread and released from the caller's, one at a time.
    private synchronized void playFile(String filepath) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        try {
            LogUtil.info(TAG, "正在播放TTS MP3：" + filepath);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener((MediaPlayer.OnCompletionListener) this::onCompletion);
            mediaPlayer.setDataSource(filepath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // MediaPlayer出错时删除源文件
            new File(filepath).delete();
            fail(1050);
            LogUtil.error(TAG, "TTS文件播放失败：" + filepath);
        }
    }

    /**
     * On the new thread myLooper differs from the main looper, so speak runs its body instead of
     * spawning another thread.
     */
    private void runSpeak(String tex, Map<String, String> params, String utteranceId) {
        speak(tex, params, utteranceId);
    }

    /**
     * Stops with notify=true and drops the singleton.
     */
    public void release() {
        stopPlayback(true);
        instance = null;
    }

    void setListener(TtsEngine.PlayListener playListener) {
        this.playListener = playListener;
    }

    void speak(String text, Map<String, String> map, String utteranceId) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 如果当前是在主线程，创建子线程完成网络请求等工作
            new Thread((Runnable) () -> runSpeak(text, map, utteranceId), "play-tts-" + Math.random()).start();
            return;
        }
        // Null or empty text fails with 1040.
        if (TextUtils.isEmpty(text)) {
            fail(1040);
            return;
        }
        RequestParams params = new RequestParams(map);

        // The same text and params build both the download key and the cache file name.
        final String fullKey = HttpUtil.buildUrl(text, params);
        playingKey = fullKey;

        this.utteranceId = utteranceId;

        File file = new File(cacheDir, computeCacheName(text, params));

        String audio = null; // 待播放的文件
        if (!file.exists()) {
            LogUtil.info(TAG, "音频文件未下载：" + file.getName());
            // The identical request is already downloading; that earlier call will play the file,
            // so this one just returns.
            if (fullKey.equals(currentKey)) {
                return; // 相同的请求不重复下载
            } else if (!file.getParentFile().exists()) {
                try {
                    if (!file.getParentFile().mkdirs()) {
                        fail(1060);
                        return;
                    }
                } catch (Exception e) {
                    fail(1060);
                    return;
                }
            }
            currentKey = fullKey;

            // 先下载再播放
            HttpUtil httpUtil = new HttpUtil();

            // 下载到缓存文件
            params.setSavePath(file.getAbsolutePath());
            HttpResult result = httpUtil.download(null, fullKey, params);
            // On failure any partial file is deleted and 1030 is reported together with the HTTP
            // status.
            if (!result.isSuccess()) {
                if (file.exists()) {
                    file.delete();
                }
                reportError(1030, result.statusCode);
                LogUtil.error(TAG, "TTS文件下载失败：" + fullKey);
                return;
            }
            String type = null;
            boolean isMp3 = false;
            // 验证返回结果是不是音频
            if (result.headers != null) {
                List<String> typeList = result.headers.get("Content-Type");
                if (typeList != null && typeList.size() > 0) {
                    type = typeList.get(0);
                }
            }
            LogUtil.info(TAG, "TTS Content-Type: " + type);

            if (type == null || type.startsWith("audio/")
                    || type.startsWith("application/") && !type.equals("application/json")) {
                isMp3 = true;
            }

            // 保证这个文件是接下来要播放的文件
            if (!fullKey.equals(playingKey)) {
                // 已有另一次合成请求
                return;
            }

            // A non-audio response is deleted so it is not later taken as a cache hit, and 1050 is
            // reported with the status.
            if (!isMp3) { // 不是音频文件，合成失败
                file.delete();
                reportError(1050, result.statusCode);
                LogUtil.error(TAG, "TTS文件不是音频：" + type + "  " + fullKey);
                return;
            }
            audio = file.getAbsolutePath();
        } else {
            LogUtil.info(TAG, "直接从缓存播放TTS：" + file.getPath());
            audio = file.getPath();
        }

        playFile(audio);
    }

    /**
     * onPlayStop is sent only if a listener is set and notify is true. Clearing playingKey makes a
     * running download skip playback, and clearing currentKey lets the same request be downloaded
     * again.
     */
    synchronized void stopPlayback(boolean notify) {
        if (playListener != null && notify) {
            playListener.onPlayStop(utteranceId);
        }
        currentKey = null;
        playingKey = null;
        utteranceId = null;
        playListener = null;

        if (mediaPlayer != null) {
            // 释放播放器
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
