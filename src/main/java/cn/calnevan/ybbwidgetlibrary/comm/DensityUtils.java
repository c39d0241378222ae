package cn.calnevan.ybbwidgetlibrary.comm;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes: dp to pixels, and the screen's shape.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True for a classic 16:9 screen (or wider), false for the taller 18:9 and 19:9 screens. */
    public static boolean isRatio16_9(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide / shortSide <= 16f / 9f + 0.05f;
    }
}
