package cn.calnevan.ybbframelibrary.comm;

import android.content.Context;

import cn.calnevan.ybbwidgetlibrary.waiget.YbbToast;

/**
 * The frame library's name for the icon toasts and alerts; all of them are YbbToast's.
 */
public class IconToast extends YbbToast {

    public IconToast(Context context, CharSequence text) {
        super(context, text);
    }
}
