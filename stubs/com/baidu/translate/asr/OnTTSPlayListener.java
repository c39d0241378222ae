// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served): hears how a spoken
// text ended.
package com.baidu.translate.asr;

import com.baidu.translate.asr.tts.TtsEngine;

public interface OnTTSPlayListener extends TtsEngine.PlayListener {
}
