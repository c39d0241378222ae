// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served): hears what was
// recognised and its translation (resultType 0), or a failure.
package com.baidu.translate.asr;

import com.baidu.translate.asr.data.RecognitionResult;

public interface OnRecognizeListener {
    int TYPE_RESULT = 0;
    int TYPE_ERROR = 1;

    void onRecognized(int resultType, RecognitionResult result);
}
