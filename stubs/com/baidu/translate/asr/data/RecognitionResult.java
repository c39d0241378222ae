// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served): what was heard and
// its translation.
package com.baidu.translate.asr.data;

public class RecognitionResult {
    private final String id;
    private final String asrResult;
    private final String transResult;

    public RecognitionResult(String id, String asrResult, String transResult) {
        this.id = id;
        this.asrResult = asrResult;
        this.transResult = transResult;
    }

    public String getId() {
        return id;
    }

    public String getAsrResult() {
        return asrResult;
    }

    public String getTransResult() {
        return transResult;
    }
}
