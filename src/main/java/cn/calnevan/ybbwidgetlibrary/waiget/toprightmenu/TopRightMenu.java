/*
 * Builds a vertical PopupWindow of rows from the MenuItems, in the order they were added, and
 * shows it under an anchor view. The setters only store options and return the menu for chaining,
 * so they take effect at the next showAsDropDown. That call rebuilds the whole view from the
 * current items and settings each time. While the popup shows with dimming on, the activity
 * window's alpha drops to 0.75, and the popup's dismiss listener sets it back to 1.
 */
package cn.calnevan.ybbwidgetlibrary.waiget.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu under a view: one row per item (icon and text); a tap closes it and tells the
 * listener the row's position, counted from 0.
 */
public class TopRightMenu {
    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Row height in pixels, also used to size the icons. The default WRAP_CONTENT (-2) makes each
     * row wrap its content.
     */
    private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * 0 means no style was given, and showAsDropDown then leaves the PopupWindow's own animation
     * in place.
     */
    private int animationStyle;
    private OnMenuItemClickListener listener;
    /**
     * Assigned by each showAsDropDown. The row click listeners read it when a row is tapped, which
     * is after the assignment.
     */
    private PopupWindow popupWindow;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopRightMenu showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public TopRightMenu dimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    public TopRightMenu setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public TopRightMenu addMenuItem(MenuItem item) {
        items.add(item);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets the alpha of the whole activity window, where 1 is fully opaque. showAsDropDown passes
     * 0.75 and the dismiss listener passes 1.
     */
    private void dim(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so that each anonymous listener captures its own row index.
            final int position = i;
            MenuItem item = items.get(i);
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // These padding values are raw pixels, not dp.
            row.setPadding(24, 0, 24, 0);
            // A zero icon id means no icon, and with showIcon off no row gets one. The icon is
            // height/2 square: a 96 px row gets a 48 px icon, and the default WRAP_CONTENT (-2)
            // gives -1, which is the value of MATCH_PARENT.
            if (showIcon && item.icon != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(item.icon);
                row.addView(icon, new LinearLayout.LayoutParams(height / 2, height / 2));
            }
            TextView text = new TextView(activity);
            text.setText(item.text);
            text.setTextColor(Color.BLACK);
            text.setPadding(16, 0, 0, 0);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing also fires the dismiss listener set below, which undoes the
                    // dimming.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(position);
                    }
                }
            });
            menu.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        // A focusable popup whose width comes from setWidth. Its height wraps the rows, so three
        // rows of 96 px make it 288 px tall.
        popupWindow = new PopupWindow(menu, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable together with outside touch lets a touch outside the popup
        // close it. Transparent leaves the menu's white as the only colour.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        if (needAnimationStyle && animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimBackground) {
                    dim(1f);
                }
            }
        });
        // Dims before showing. The dismiss listener set just above undoes this.
        if (dimBackground) {
            dim(0.75f);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
