/*
 * Compound settings row: inflates item_select_layout into itself, then sets its title, right text,
 * left image, right select image and radio image from XML attributes, and offers setters to change
 * the right text and the radio image later.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevan.ybbwidgetlibrary.R;

/**
 * @功能描述 自定义选择按钮
 */
public class CustomSelectItem extends RelativeLayout {
    private TextView itemTitle;
    private TextView itemRightText;
    private ImageView leftSelectImg;
    private ImageView rightSelectImg;
    private ImageView rightRadioButtonImg;

    /**
     * This is the only constructor, so the view is created from XML or with an AttributeSet.
     * Inflating with attach set to true makes the layout's views children of this RelativeLayout
     * before they are looked up.
     */
    public CustomSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_select_layout, this, true);
        itemTitle = (TextView) view.findViewById(R.id.item_title);
        itemRightText = (TextView) view.findViewById(R.id.item_right_text);
        leftSelectImg = (ImageView) view.findViewById(R.id.item_select_img);
        rightSelectImg = (ImageView) view.findViewById(R.id.item_right_select);
        rightRadioButtonImg = (ImageView) view.findViewById(R.id.radio_button_img);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSelectItem);
        if (ta != null) {
            String title = ta.getString(R.styleable.CustomSelectItem_itemtitle);
            itemTitle.setText(title);
            // By default, the right select image is shown and the left and radio images are
            // hidden, unless the attributes say otherwise.
            rightSelectImg.setVisibility(ta.getBoolean(R.styleable.CustomSelectItem_right_select_img_visible, true) ? View.VISIBLE : View.GONE);
            leftSelectImg.setVisibility(ta.getBoolean(R.styleable.CustomSelectItem_left_select_img_visible, false) ? View.VISIBLE : View.GONE);
            leftSelectImg.setImageDrawable(ta.getDrawable(R.styleable.CustomSelectItem_left_select_img));
            rightRadioButtonImg.setVisibility(ta.getBoolean(R.styleable.CustomSelectItem_right_radio_img_visible, false) ? View.VISIBLE : View.GONE);
            itemTitle.setText(title);
            itemRightText.setText(ta.getString(R.styleable.CustomSelectItem_right_select_text));
            rightRadioButtonImg.setImageDrawable(ta.getDrawable(R.styleable.CustomSelectItem_right_radio_img));
            // Recycling returns the TypedArray to the framework after the last read; it must not
            // be read afterwards.
            ta.recycle();
        }
    }

    public void setRightText(String rightText) {
        // Null or empty text is ignored, so this setter cannot clear the right text.
        if (!TextUtils.isEmpty(rightText))
            itemRightText.setText(rightText);
    }

    public void setRightRadioButtonImg(int drawableRes) {
        rightRadioButtonImg.setImageResource(drawableRes);
    }

    public void setRightRadioButtonVisible(boolean visible) {
        rightRadioButtonImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
