// Stand-in for the speech translation SDK (com.baidu.translate.asr, not served).
package com.baidu.translate.asr.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static String getCacheDir(Context context) {
        return new File(context.getCacheDir(), "tts").getAbsolutePath();
    }
}
