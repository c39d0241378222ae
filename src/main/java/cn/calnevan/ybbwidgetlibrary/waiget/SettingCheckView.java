/*
 * Builds a vertical row by inflating the item_select layout and keeps its check box and check
 * image in step, so the image is visible only while the box is checked. The XML constructor also
 * fills in the title and the starting state from the SettingCheckView attributes. After that,
 * setChecked and isChecked write and read the check box.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnevan.ybbwidgetlibrary.R;

/**
 * 选择框重组
 */
public class SettingCheckView extends LinearLayout {

    private CheckBox cb_status;

    private ImageView mSelectImg;

    public SettingCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView has to run first, because it adds the inflated layout and the findViewById
        // lookups below only find children that have already been added.
        initView(context);
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingCheckView);
            String title = arr.getString(R.styleable.SettingCheckView_bigtitle);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText(title);
            boolean checked = arr.getBoolean(R.styleable.SettingCheckView_checked, false);
            cb_status.setChecked(checked);
            if (checked) {
                mSelectImg.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so an unchecked row gives up the image's space in
                // the layout.
                mSelectImg.setVisibility(View.GONE);
            }
            arr.recycle();
        }
    }

    public SettingCheckView(Context context) {
        super(context);
        // No attributes are read here, so the title and checked state stay as the inflated layout
        // defines them until setChecked is called.
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View view = View.inflate(context, R.layout.item_select, null);
        addView(view);
        cb_status = (CheckBox) findViewById(R.id.cb_status);
        mSelectImg = (ImageView) findViewById(R.id.check_view);
    }

    public boolean isChecked() {
        return cb_status.isChecked();
    }

    public void setChecked(boolean checked) {
        cb_status.setChecked(checked);
        if (checked) {
            mSelectImg.setVisibility(View.VISIBLE);
        } else {
            mSelectImg.setVisibility(View.GONE);
        }
    }

}
