/*
 * Maps the TTS error codes 1030 to 1060 to English messages. Any other code becomes "TTS error "
 * followed by the code, so 42 gives "TTS error 42".
 */
package com.baidu.translate.asr.tts;

/**
 * Messages of the TTS error codes.
 */
class ErrorCode {
    static String getMessage(int code) {
        switch (code) {
            case 1030:
                return "TTS download failed";
            case 1040:
                return "TTS text is empty";
            case 1050:
                return "TTS audio playback failed";
            case 1060:
                return "TTS cache folder cannot be created";
            default:
                return "TTS error " + code;
        }
    }
}
