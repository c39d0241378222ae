/*
 * A title bar that inflates include_top_title into this frame and looks up its back, close, centre
 * title and right-side views. XML attributes or the setters then configure those views. Clicks on
 * the close, back, right text and right image views all arrive at onClick. While isFinishActivity
 * is true, a back click finishes the hosting activity found through YbbFrameContext. Otherwise
 * back clicks, like every other click, are forwarded to the listener from setTitleClickListener,
 * if one is set. initView runs first in both constructors because every other member uses the
 * child fields it fills.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnevan.ybbframelibrary.YbbFrameContext;

import com.calnevan.ybbwidgetlibrary.R;

public class TopTitleLayout extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private TextView tvBack;
    private RelativeLayout bgContainer;
    private TextView tvCommTitleRight;
    private TextView tvClose;
    private TextView tvCenterTitle;
    private ImageView imgRight;
    private ImageView rightTvLeftImg;
    /**
     * Defaults to true, so back closes the activity unless setIsFinishActivity(false) is called;
     * after that, back clicks go to the title listener.
     */
    private boolean isFinishActivity = true;

    public TopTitleLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }


    public TopTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
        // The one-argument constructor never reads attributes, so with it only the inflated
        // layout's own defaults apply.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopTitleLayout);
            String centtitle = ta.getString(R.styleable.TopTitleLayout_centertitle);
            tvCenterTitle.setText(centtitle);
            boolean closevisible = ta.getBoolean(R.styleable.TopTitleLayout_closevisible, false);
            tvClose.setVisibility(closevisible ? VISIBLE : GONE);
            // Falls back to colorMyInfoTopViewBackground when bg_color is absent.
            int bgColor = ta.getColor(R.styleable.TopTitleLayout_bg_color, getResources().getColor(R.color.colorMyInfoTopViewBackground));
            bgContainer.setBackgroundColor(bgColor);
            tvClose.setVisibility(closevisible ? VISIBLE : GONE);
            boolean rightVisible = ta.getBoolean(R.styleable.TopTitleLayout_righttitlevisible, false);
            tvCommTitleRight.setVisibility(rightVisible ? VISIBLE : GONE);
            String rightText = ta.getString(R.styleable.TopTitleLayout_right_text);
            tvCommTitleRight.setText(rightText);
            boolean rightImgVisible = ta.getBoolean(R.styleable.TopTitleLayout_rightimgvisible, false);
            imgRight.setVisibility(rightImgVisible == true ? VISIBLE : GONE);
            // -1 marks a missing right_img attribute, and in that case the layout's own image
            // stays.
            int imgRightRes = ta.getResourceId(R.styleable.TopTitleLayout_right_img, -1);
            if (imgRightRes != -1) {
                imgRight.setImageResource(imgRightRes);
            }


            // The same -1 rule applies here: without the attribute, rightTvLeftImg keeps its
            // layout drawable.
            int rightDrawableRes = ta.getResourceId(R.styleable.TopTitleLayout_righttv_left_drawable, -1);
            if (rightDrawableRes != -1) {
                rightTvLeftImg.setImageDrawable(getResources().getDrawable(rightDrawableRes));
            }
            // Every attribute read happens above this line, because the TypedArray must not be
            // used once it is recycled.
            ta.recycle();
        }
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added as this frame's only child. The
        // findViewById calls below search that child tree, so they depend on the ids in
        // include_top_title.
        addView(inflate(context, R.layout.include_top_title, null));
        tvBack = (TextView) findViewById(R.id.tvBack);
        bgContainer = (RelativeLayout) findViewById(R.id.top_bg_container);
        tvCommTitleRight = (TextView) findViewById(R.id.tvCommTitleRight);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        rightTvLeftImg = (ImageView) findViewById(R.id.right_tv_left_img);
        tvClose = (TextView) findViewById(R.id.close);
        tvCenterTitle = (TextView) findViewById(R.id.tvCommTitle);
        // This class registers no listener on tvCenterTitle or rightTvLeftImg, so clicks on them
        // do not reach onClick through it.
        tvClose.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvCommTitleRight.setOnClickListener(this);
        imgRight.setOnClickListener(this);
    }

    public TextView getBackView() {
        return tvBack;
    }

    public void setIsFinishActivity(boolean flag) {
        isFinishActivity = flag;
    }

    @Override
    public void onClick(View view) {
        // If the activity lookup returns null, a back click does nothing. The title listener is
        // not called for back while isFinishActivity is true.
        if (view.getId() == R.id.tvBack) {
            if (isFinishActivity) {
                Activity activity = YbbFrameContext.getActivityFromView(view);
                if (activity != null) {
                    activity.finish();
                }
            } else if (itemViewclickListener != null) {
                itemViewclickListener.onClick(view);
            }
        } else {
            if (itemViewclickListener != null) {
                itemViewclickListener.onClick(view);
            }

        }
    }

    /**
     * The listener receives the clicked child, so it can tell the clickable children apart by
     * their view ids.
     */
    public void setTitleClickListener(OnClickListener listener) {
        itemViewclickListener = listener;
    }


    /**
     * Null until setTitleClickListener is called; onClick checks it before each use.
     */
    private OnClickListener itemViewclickListener;

    public void setRightImage(int resId) {
        if (imgRight != null) {
            imgRight.setImageResource(resId);
        }

    }

    public void setTitleText(String text) {
        if (tvCenterTitle != null) {
            tvCenterTitle.setText(text);
        }
    }


    public void setCloseVisible(boolean visible) {
        tvClose.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Same effect as setTitleText, but without its null guard.
     */
    public void setCenterTitle(String title) {
        tvCenterTitle.setText(title);
    }

    public void setRightTextVisible(boolean visible) {
        tvCommTitleRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightText(String text) {
        tvCommTitleRight.setText(text);
    }


    /**
     * Sets the text of the back view, not of the close view.
     */
    public void setCloseText(String txt) {

        tvBack.setText(txt);
    }

    public void setCenterTitleVisible(boolean visible) {
        tvCenterTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTopBarBackgroundColor(int color) {

        bgContainer.setBackgroundColor(color);
    }

    public void setTvBackVisible(boolean visible) {
        tvBack.setVisibility(visible ? VISIBLE : GONE);
    }
}
