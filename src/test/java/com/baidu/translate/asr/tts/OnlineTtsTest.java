/*
 * Drives OnlineTtsEngine against the local test Server. In one test a text is fetched, cached
 * under the player's naming scheme and played to its end. In the other, a request signed with a
 * wrong secret key fails without leaving a cache file. Robolectric's media player shadow can play
 * the cached file only because playable registers it first.
 */
package com.baidu.translate.asr.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.translate.asr.OnTTSPlayListener;
import com.baidu.translate.asr.data.TtsRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;

@RunWith(RobolectricTestRunner.class)
public class OnlineTtsTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so the server instance exists when the engines send requests.
        Server.get();
    }

    /**
     * Builds a Chinese-to-Chinese request whose utterance id is "u-" plus the text, for example
     * "u-你好", which the stop callback reports back.
     */
    private static TtsRequest request(String text) {
        TtsRequest request = new TtsRequest();
        request.text = text;
        request.from = "zh";
        request.to = "zh";
        request.utteranceId = "u-" + text;
        return request;
    }

    /** The cache file of a text's speech, which the player here plays as 500 ms of sound whatever it holds. */
    private static File playable(String text) throws Exception {
        // Reads the player's private cache directory, because the test must name the same file
        // that the engine will write.
        java.lang.reflect.Field dir = TtsPlayer.class.getDeclaredField("cacheDir");
        dir.setAccessible(true);
        File cache = new File((String) dir.get(TtsPlayer.getInstance(RuntimeEnvironment.getApplication())));
        // The name is the MD5 of the endpoint URL, the text, and the source and target languages
        // joined by "|", plus ".mp3"; if the engine names files differently, this path no longer
        // matches.
        File audioFile = new File(cache, com.baidu.translate.asr.crypto.Md5Util.md5(TtsConfig.ttsUrl + "|" + text + "|zh|zh") + ".mp3");
        // The media player shadow cannot prepare a source it has no info for; this gives the file
        // a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(audioFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        return audioFile;
    }

    @Test
    public void aTextIsFetchedFromTheTtsEndpointCachedAndPlayed() throws Exception {
        File audioFile = playable("你好");
        CompletableFuture<String> ended = new CompletableFuture<>();
        new OnlineTtsEngine(RuntimeEnvironment.getApplication()).play(request("你好"), new OnTTSPlayListener() {
            @Override
            public void onPlayFailed(String utteranceId, int errCode, String message) {
                ended.complete("failed " + errCode);
            }

            @Override
            public void onPlayStop(String utteranceId) {
                ended.complete("stopped " + utteranceId);
            }
        });
        // Keeps advancing time until one of the two callbacks has completed the future.
        Ui.until(() -> {
            Ui.idleFor(100); // the player starts on the request's own thread, whenever its download ends
            return ended.isDone();
        });
        assertEquals("stopped u-你好", ended.get());
        byte[] audio = Files.readAllBytes(audioFile.toPath());
        // After its first 4 bytes, the cached file holds what the server returned for this text
        // and language.
        assertEquals("zh:你好", new String(audio, 4, audio.length - 4, StandardCharsets.UTF_8));
    }

    @Test
    public void aWronglySignedRequestGetsNoSpeech() throws Exception {
        String key = TtsConfig.secretKey;
        // The static key is swapped for this test and restored in finally, so later tests sign
        // correctly.
        TtsConfig.secretKey = "not-the-key";
        File refusal = playable("再见");
        try {
            CompletableFuture<Integer> failed = new CompletableFuture<>();
            new OnlineTtsEngine(RuntimeEnvironment.getApplication()).play(request("再见"), new OnTTSPlayListener() {
                @Override
                public void onPlayFailed(String utteranceId, int errCode, String message) {
                    failed.complete(errCode);
                }

                @Override
                public void onPlayStop(String utteranceId) {
                }
            });
            // Waits at most 10 seconds for the failure and checks its code.
            assertEquals(1050, (int) failed.get(10, TimeUnit.SECONDS));
            assertFalse(refusal.exists()); // the next request for the text asks again
        } finally {
            TtsConfig.secretKey = key;
        }
    }
}
