package com.baidu.translate.asr.tts;

/**
 * The online TTS endpoint (the setting "asean.tts"), its credentials, and the English accent
 * (1: British).
 */
class TtsConfig {
    static String ttsUrl = System.getProperty("asean.tts", "http://127.0.0.1:8096/api/trans/sdk/tts");
    static String appId = "YOUR_APP_ID";
    static String secretKey = "YOUR_SECURITY_KEY";
    static int englishAccent = 0;
}
