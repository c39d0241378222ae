/*
 * Abstract base of the text-to-speech engines. It keeps the Context passed to its package-private
 * constructor, which means only classes in this package can extend it, and leaves play,
 * stopPlayback and release to the subclasses. PlayListener reports a failure with a code and
 * message, or a stop, for one utterance id.
 */
package com.baidu.translate.asr.tts;

import android.content.Context;

import com.baidu.translate.asr.OnTTSPlayListener;
import com.baidu.translate.asr.data.TtsRequest;

/**
 * A way of speaking text; OnlineTtsEngine speaks through the online TTS endpoint.
 */
public abstract class TtsEngine {

    protected final Context context;

    TtsEngine(Context context) {
        this.context = context;
    }

    protected abstract void stopPlayback(boolean userInvoke);

    protected abstract int play(TtsRequest ttsRequest, OnTTSPlayListener listener);

    protected abstract void release();

    public interface PlayListener {
        void onPlayFailed(String utteranceId, int errCode, String message);

        void onPlayStop(String utteranceId);
    }
}
