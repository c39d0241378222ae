// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served).
package com.baidu.translate.asr.util;

import android.util.Log;

public class LogUtil {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
