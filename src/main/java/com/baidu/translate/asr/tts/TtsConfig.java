package com.baidu.translate.asr.tts;

/**
 * Credentials of the online TTS endpoint, and the English accent (1: British).
 */
class TtsConfig {
    static String appId = "";
    static String secretKey = "";
    static int englishAccent = 0;
}
