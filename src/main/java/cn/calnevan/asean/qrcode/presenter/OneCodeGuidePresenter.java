/*
 * Shows a one-time, tap-through guide overlay and records which guides have been seen as flags in
 * the "OneCodeGuide" preferences. lanuch adds a full-screen guide to the activity's decor view the
 * first time. The home guide is only removed here: removeHomeGuide looks for a child tagged
 * "view_one_code_guide_home". clear resets both flags.
 */
package cn.calnevan.asean.qrcode.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calnevan.asean.R;

public class OneCodeGuidePresenter {
    private int[] ids = {R.mipmap.pop_ymtc_1, R.mipmap.pop_ymtc_2, R.mipmap.pop_ymtc_3};
    /**
     * Index of the next image to show. It starts at 1, so taps show ids[1], then ids[2], and the
     * third tap removes the overlay.
     */
    private int count = 1;

    public OneCodeGuidePresenter(final ViewGroup root, int mode) {
        // Mode 1 adds nothing; lanuchHone passes 1.
        if (mode != 1) {
            final View v = LayoutInflater.from(root.getContext()).inflate(R.layout.view_one_code_guide, root, false);
            root.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v.findViewById(R.id.guide_logo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    if (count >= ids.length) {
                        root.removeView(v);
                    } else {
                        ((ImageView) v.findViewById(R.id.guide_logo)).setImageResource(ids[count]);
                        count++;
                    }
                }
            });
        }
    }

    public static boolean removeHomeGuide(ViewGroup root) {
        if (isUsed(root.getContext(), "isHomeUsed")) {
            return false;
        } else {
            // Scans from the last child down and removes only the first match. It marks the home
            // guide as used, so later calls return false at once.
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                View view = root.getChildAt(i);
                Object tag = view.getTag();
                if (tag != null && tag instanceof String && "view_one_code_guide_home".equals((String) tag)) {
                    saveUsedTag(root.getContext(), "isHomeUsed");
                    root.removeView(view);
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isUsed(Context context, String tag) {
        return context.getSharedPreferences("OneCodeGuide", Context.MODE_PRIVATE).getBoolean(tag, false);
    }

    public static void saveUsedTag(Context context, String tag) {
        context.getSharedPreferences("OneCodeGuide", Context.MODE_PRIVATE).edit().putBoolean(tag, true).apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences("OneCodeGuide", Context.MODE_PRIVATE).edit().putBoolean("isUsed", false).apply();
        context.getSharedPreferences("OneCodeGuide", Context.MODE_PRIVATE).edit().putBoolean("isHomeUsed", false).apply();
    }

    public static void lanuch(Activity activity) {
        // The flag is saved before the overlay is added, so the guide appears once until clear is
        // called.
        if (!isUsed(activity, "isUsed")) {
            saveUsedTag(activity, "isUsed");
            new OneCodeGuidePresenter((ViewGroup) activity.getWindow().getDecorView(), 0);
        }
    }

    public static void lanuchHone(ViewGroup root) {
        if (!isUsed(root.getContext(), "isHomeUsed")) {
            new OneCodeGuidePresenter(root, 1);
        }
    }
}
