// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served): a text to speak.
package com.baidu.translate.asr.data;

public class TtsRequest {
    public String text;
    public String from;
    public String to;
    public String utteranceId;
}
