// Stand-in for com.zhy:autolayout (not served): scales a view's sizes from the design size. This
// app declares no design size, so sizes stay as laid out.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void auto(View view) {
    }

    public static void autoSize(View view) {
    }
}
