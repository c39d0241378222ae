/*
 * Builds a bottom sheet dialog from code alone, with no layout file: an optional grey title row,
 * one row per added MenuItem and a separate cancel row. The setters collect the settings and
 * return the builder for chaining; show() builds the views and a new Dialog each time it is
 * called. Tapping an item closes the sheet and then tells the listener the row and its position,
 * counted from 1 among the items with the title not counted; the cancel row only closes the sheet.
 */
package cn.calnevan.ybbwidgetlibrary.waiget.bottompopfragmentmenu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: a title, one row per item and a cancel row. A tap on an item
 * closes the sheet and tells the listener its position, counted from 1.
 */
public class BottomMenuFragment {
    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<>();
    private String title;
    /**
     * Default text of the cancel row; setTvCencel replaces it.
     */
    private String cancelText = "取消";
    private OnItemClickListener listener;
    private Dialog dialog;

    public BottomMenuFragment(Activity activity) {
        this.activity = activity;
    }

    public BottomMenuFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomMenuFragment setTvCencel(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public BottomMenuFragment addMenuItems(MenuItem item) {
        items.add(item);
        return this;
    }

    public BottomMenuFragment setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, so rows are taller on low-density screens than on high ones.
        row.setPadding(0, 36, 0, 36);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    public void show() {
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the 1-pixel bottom margins between the white rows as divider
        // lines, and through the 12-pixel gap above the cancel row.
        sheet.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = 1;
        // With no title, or an empty one, the sheet starts straight with the items.
        if (!TextUtils.isEmpty(title)) {
            sheet.addView(row(title, Color.GRAY), rowParams);
        }
        dialog = new Dialog(activity);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = items.get(i);
            // Positions start at 1: the first of three items reports 1 and the last reports 3.
            final int pos = i + 1;
            // STRESS items are drawn red, every other style black.
            final TextView row = row(item.text, item.style == MenuItem.MenuItemStyle.STRESS ? Color.RED : Color.BLACK);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the listener runs, so a listener that opens
                    // another dialog is not hidden under this one.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(row, pos);
                    }
                }
            });
            sheet.addView(row, rowParams);
        }
        TextView cancel = row(cancelText, Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = 12;
        sheet.addView(cancel, cancelParams);
        // The platform requires window features to be set before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        // The window is pinned to the bottom and stretched to the screen's width, so the sheet
        // sits along the bottom edge.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public interface OnItemClickListener {
        void onItemClick(TextView clickView, int pos);
    }
}
