/*
 * Hides the keyboard for the window of a given view, or toggles it for an activity. Both calls do
 * nothing when the input method service is unavailable.
 */
package cn.calnevan.asean.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides or toggles the soft keyboard.
 */
public class SoftKeyboardUtils {

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view only supplies its window token; a null view skips the call.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showORhideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With HIDE_NOT_ALWAYS, the toggle does not hide a keyboard that was forced open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
