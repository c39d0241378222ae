/*
 * A text view that paints its own rounded background, optional border ring and centered text;
 * because onDraw never calls super, TextView's own drawing is replaced. Attributes set sizes,
 * colors, corner flags, a bold flag and a text size in pixels, and onSizeChanged keeps rect at the
 * view bounds for onDraw. When appHasTouchState is set, the view acts as its own touch listener
 * and marks a pressed state. That state redraws the fill, border and text in the disabled colors,
 * and onTouchEvent turns a quick press into performClick.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;

import com.calnevan.ybbwidgetlibrary.R;

/**
 * 圆角背景,text  有加个可以触摸 按钮 可点击的色的切换效果 的功能
 */
public class ShapeTextCornerBgView extends AppCompatTextView implements View.OnTouchListener {
    int borderWidth = 1;

    boolean isHasBorder = false;

    int mRadius = 3;

    int borderColor;
    int bgColor;

    int mTextSize;

    int mColorText; //字体颜色
    int mColorTextEnableFalse;  //当不可用时候的字体颜色

    private long lastClickTempTime = 0;//点击事件的临时时间

    private Rect rect = new Rect();

    boolean appHasTouchState = false;// 有无 点击 的状态，当点击的时候颜色和背景颜色变化效果

    boolean isCurrentOnTouch = false; //是否为触摸状态

    boolean isTopLeftCorner = true;
    boolean isBottomLeftCorner = true;
    boolean isTopRightCorner = true;
    boolean isBottomRightCorner = true;

    //是否为粗体
    boolean isBold = false;

    private Paint mTitlePaint = null;//绘制字体

    @SuppressLint("ClickableViewAccessibility")
    public ShapeTextCornerBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置默认像素
        borderWidth = getDimen720Px(context, borderWidth);
        mRadius = getDimen720Px(context, mRadius);
        //设置默认颜色
        mColorText = mColorTextEnableFalse = borderColor = this.getCurrentTextColor();
        //设置自定义属性像素
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextCornerBgView);
        isHasBorder = arr.getBoolean(R.styleable.ShapeTextCornerBgView_appBorder, isHasBorder);
        borderWidth = arr.getDimensionPixelSize(R.styleable.ShapeTextCornerBgView_appBorderWidth, borderWidth);
        mRadius = arr.getDimensionPixelSize(R.styleable.ShapeTextCornerBgView_appRadius, mRadius);
        //默认字体为50
        mTextSize = arr.getDimensionPixelSize(R.styleable.ShapeTextCornerBgView_appTextSize, 50);
        borderColor = arr.getColor(R.styleable.ShapeTextCornerBgView_appBorderColor, borderColor);
        // The fill default depends on the border flag: red without a border and 0 with one. A
        // value of 0 makes onDraw skip the fill, so only the ring shows.
        bgColor = isHasBorder ? 0 : Color.RED;
        bgColor = arr.getColor(R.styleable.ShapeTextCornerBgView_appBgColor, bgColor);
        appHasTouchState = arr.getBoolean(R.styleable.ShapeTextCornerBgView_appHasTouchState, false);
        isBold = arr.getBoolean(R.styleable.ShapeTextCornerBgView_appIsBold, false);
        isTopLeftCorner = arr.getBoolean(R.styleable.ShapeTextCornerBgView_appTopLeftCorner, isTopLeftCorner);
        isBottomLeftCorner = arr.getBoolean(R.styleable.ShapeTextCornerBgView_appBottomLeftCorner, isBottomLeftCorner);
        isTopRightCorner = arr.getBoolean(R.styleable.ShapeTextCornerBgView_appTopRightCorner, isTopRightCorner);
        isBottomRightCorner = arr.getBoolean(R.styleable.ShapeTextCornerBgView_appBottomRightCorner, isBottomRightCorner);
        mColorBorderEnableFalse = arr.getColor(R.styleable.ShapeTextCornerBgView_appEnableFalseBorderColor, borderColor);
        // This is read after bgColor, so the fill used when disabled or pressed falls back to the
        // configured fill color.
        mColorBgEnableFalse = arr.getColor(R.styleable.ShapeTextCornerBgView_appEnableFalseBgColor, bgColor);
        mColorTextEnableFalse = arr.getColor(R.styleable.ShapeTextCornerBgView_appEnableFalseTextColor, mColorTextEnableFalse);
        arr.recycle();
        this.setGravity(Gravity.CENTER);
        // The view registers as its own OnTouchListener. A View holds only one such listener, so a
        // later setOnTouchListener call replaces this one and the pressed coloring with it.
        setOnTouchListener(this);
        // This goes through the override below, which copies mColorText or mColorTextEnableFalse
        // into the TextView's text color.
        setEnabled(isEnabled());// これを初期化
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0) return;
        float[] outterRadii = getOutterRadii();
        if (bgColor != 0) {
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outterRadii, null, null));
            Paint paint = drawable.getPaint();
            // Pressed and disabled both use the disabled fill color; only an enabled, untouched
            // view uses bgColor. The border and text below follow the same choice.
            if (isEnabled()) {
                if (isCurrentOnTouch) {
                    paint.setColor(mColorBgEnableFalse);
                } else {
                    paint.setColor(bgColor);
                }
            } else {
                paint.setColor(mColorBgEnableFalse);
            }
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
        if (isHasBorder) {
            // As with the background view, the inset with matching inner radii leaves an unpainted
            // middle, so only a ring borderWidth pixels wide is drawn.
            RectF insetRect = new RectF(borderWidth, borderWidth, borderWidth, borderWidth);
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outterRadii, insetRect, outterRadii));
            Paint paint = drawable.getPaint();
            if (isEnabled()) {
                if (isCurrentOnTouch) {
                    paint.setColor(mColorBorderEnableFalse);
                } else {
                    paint.setColor(borderColor);
                }
            } else {
                paint.setColor(mColorBorderEnableFalse);
            }
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
        try {
            // A fresh Paint on each draw means the color and typeface set in one draw do not carry
            // over to the next.
            mTitlePaint = new Paint();
            if (isEnabled()) {
                if (isCurrentOnTouch) {
                    mTitlePaint.setColor(mColorTextEnableFalse);
                } else {
                    mTitlePaint.setColor(mColorText);
                }
            } else {
                mTitlePaint.setColor(mColorTextEnableFalse);
            }
            mTitlePaint.setTextSize(mTextSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Paint.FontMetricsInt fontMetrics = mTitlePaint.getFontMetricsInt();
        //计算基线的位置
        int baseline = (this.getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        //CENTER_HORIZONTAL,基线居中，计算内容居中，居中的位置是基线
        mTitlePaint.setAntiAlias(true);
        if (isBold) {
            Typeface font = Typeface.create("宋体", Typeface.BOLD);
            mTitlePaint.setTypeface(font);
        }
        // With center alignment, the x passed to drawText is the middle of the text, so half the
        // measured width centers it horizontally.
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getText().toString(), getMeasuredWidth() / 2, baseline, mTitlePaint);
    }


    /**
     * Returns four x/y radius pairs in RoundRectShape order (top-left, top-right, bottom-right,
     * bottom-left) and zeroes the pair for each corner whose flag is false.
     */
    private float[] getOutterRadii() {
        float[] outterRadii = new float[8];
        outterRadii[0] = mRadius;
        outterRadii[1] = mRadius;
        outterRadii[2] = mRadius;
        outterRadii[3] = mRadius;
        outterRadii[4] = mRadius;
        outterRadii[5] = mRadius;
        outterRadii[6] = mRadius;
        outterRadii[7] = mRadius;

        if (!isTopLeftCorner) {
            //左上
            outterRadii[0] = 0;
            outterRadii[1] = 0;
        }
        if (!isTopRightCorner) {
            //右上
            outterRadii[2] = 0;
            outterRadii[3] = 0;
        }
        if (!isBottomLeftCorner) {
            //左下
            outterRadii[6] = 0;
            outterRadii[7] = 0;
        }
        if (!isBottomRightCorner) {
            //右下
            outterRadii[4] = 0;
            outterRadii[5] = 0;
        }
        return outterRadii;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.left = 0;
        rect.top = 0;
        rect.bottom = h;
        rect.right = w;
    }

    int mColorBorderEnableFalse;
    int mColorBgEnableFalse;

    /**
     * Besides setting the enabled state, this sets the TextView's text color; onDraw still picks
     * its own paint color from the same fields.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setTextColor(enabled ? mColorText : mColorTextEnableFalse);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * Scales a size from the 750-wide design to dp and converts it to pixels.
     */
    public int getDimen720Px(Context context, int size) {
        return DensityUtils.dp2px(context, ((float) size) * 1080f / 750f / 3f);
    }

    /**
     * This only tracks the pressed flag for onDraw: DOWN sets it and UP or CANCEL clears it, each
     * followed by a redraw. Returning false lets the event go on to onTouchEvent, so clicks still
     * work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (appHasTouchState) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isCurrentOnTouch = true;
                invalidate();
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isCurrentOnTouch = false;
                invalidate();
            }
        }
        return false;
    }

    /**
     * With appHasTouchState, ACTION_DOWN is consumed so that the ACTION_UP arrives here. An UP
     * within 500 ms on an enabled view calls performClick, and anything else goes to the
     * TextView's own handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (appHasTouchState) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //重置点击时间
                lastClickTempTime = System.currentTimeMillis();
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // For example, DOWN at 1000 ms and UP at 1300 ms gives 300 < 500, so a click
                // fires. An UP at 1600 ms falls through to the TextView handling instead.
                if (System.currentTimeMillis() - lastClickTempTime < 500 && isEnabled()) {
                    return performClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }


}
