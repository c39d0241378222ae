/*
 * Draws a text label on a filled rectangle whose colors are hex strings and whose four corners can
 * each be rounded or square. The constructor reads the attributes and sets up the text paint.
 * onMeasure sizes the view to the text bounds plus padding unless the parent gives an exact size.
 * onDraw parses the colors on each pass, fills the background, and draws the text vertically
 * centered at the left padding. Most setters only store a value that shows on the next draw;
 * setCtvText also requests layout and a redraw when the text is not empty.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calnevan.ybbwidgetlibrary.R;

/**
 * 颜色深度自定义标签。
 *
 */
public class DynamicColorLabel extends View {
    /**
     * 文本
     */
    private String mTitleText;
    /**
     * 文本颜色
     */
    private String ctvTextColor;
    /**
     * 文本大小
     */
    private int mTitleTextSize;

    /**
     * Parsed by Color.parseColor in onDraw; the default has zero alpha, so the background is
     * invisible until a color is set.
     */
    private String ctvBackgroundColor = "#00ffffff";

    /**
     * 左上角圆角切割尺寸
     */
    private int mLeftTopCornerSize;
    /**
     * 左下角圆角切割尺寸
     */
    private int mLeftBottomCornerSize;
    /**
     * 右上角圆角切割尺寸
     */
    private int mRightTopCornerSize;
    /**
     * 右下角圆角切割尺寸
     */
    private int mRightBottomCornerSize;

    /**
     * 绘制文本的画笔
     */
    private Paint mtitlePaint;
    /**
     * 绘制文本的区域
     */
    private Rect mtitleBound;

    public String getCtvTextColor() {
        return ctvTextColor;
    }

    public void setCtvTextColor(String ctvTextColor) {
        this.ctvTextColor = ctvTextColor;
    }

    public String getCtvBackgroundColor() {
        return ctvBackgroundColor;
    }

    public DynamicColorLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The loop visits only attributes actually present, so any attribute left unset keeps its
        // field default: null text and color, size 0, and the transparent background.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicColorLabel, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.DynamicColorLabel_ctvText) {
                mTitleText = ta.getString(attr);
            } else if (attr == R.styleable.DynamicColorLabel_ctvTextColor) {
                ctvTextColor = ta.getString(attr);
            } else if (attr == R.styleable.DynamicColorLabel_ctvTextSize) {
                // 默认设置为16sp，TypeValue也可以把sp转化为px
                mTitleTextSize = ta.getDimensionPixelSize(attr, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                                .getDisplayMetrics()));
            } else if (attr == R.styleable.DynamicColorLabel_ctvBackgroundColor) {
                ctvBackgroundColor = ta.getString(attr);
            } else if (attr == R.styleable.DynamicColorLabel_ctvLeftTopCornerSize) {
                // Corner sizes are plain integers used as pixel radii in onDraw; 0 means a square
                // corner.
                mLeftTopCornerSize = ta.getInteger(attr, 0);
            } else if (attr == R.styleable.DynamicColorLabel_ctvLeftBottomCornerSize) {
                mLeftBottomCornerSize = ta.getInteger(attr, 0);
            } else if (attr == R.styleable.DynamicColorLabel_ctvRightTopCornerSize) {
                mRightTopCornerSize = ta.getInteger(attr, 0);
            } else if (attr == R.styleable.DynamicColorLabel_ctvRightBottomCornerSize) {
                mRightBottomCornerSize = ta.getInteger(attr, 0);
            }
        }
        ta.recycle();

        mtitlePaint = new Paint();
        mtitlePaint.setTextSize(mTitleTextSize);

        // 获得绘制文本的宽和高
        mtitleBound = new Rect();
        // Bounds are measured here and again in onMeasure, since the text can change in between.
        if (mTitleText != null) {
            mtitlePaint.getTextBounds(mTitleText, 0, mTitleText.length(), mtitleBound);
        }
    }

    public DynamicColorLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicColorLabel(Context context) {
        this(context, null);
    }

    /**
     * Stores the value only; no redraw is requested, so the change shows on the next draw.
     */
    public void setCtvBackgroundColor(String ctvBackgroundColor) {
        this.ctvBackgroundColor = ctvBackgroundColor;
    }

    /**
     * Unlike setCtvText, this stores the text without requesting layout or a redraw.
     */
    public void setmTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
    }

    /**
     * 控制TextView重新绘制文字
     */
    public void setCtvText(String text) {
        // Null or empty text is stored but triggers nothing; otherwise requestLayout lets
        // onMeasure resize the view to the new bounds before it is redrawn.
        mTitleText = text;
        if (!TextUtils.isEmpty(mTitleText)) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * 当控件属性值发生改变时，都需要自定义View，重新绘制该View的尺寸大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 非精确值时按文本尺寸计算，且不超过父容器给的尺寸
        if (widthMode != MeasureSpec.EXACTLY) {
            mtitlePaint.setTextSize(mTitleTextSize);
            if (!TextUtils.isEmpty(mTitleText)) {
                mtitlePaint.getTextBounds(mTitleText, 0, mTitleText.length(), mtitleBound);
            }
            // For example, padding 8 + 8 and text 40 px wide give 56 px, capped at the spec size
            // when the parent sets one (AT_MOST); UNSPECIFIED sets none.
            int desireByContent = getPaddingLeft() + mtitleBound.width() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST && desireByContent > width ? width : desireByContent;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            mtitlePaint.setTextSize(mTitleTextSize);
            if (!TextUtils.isEmpty(mTitleText)) {
                mtitlePaint.getTextBounds(mTitleText, 0, mTitleText.length(), mtitleBound);
            }
            // Height follows the text's tight bounds plus vertical padding; for example, padding 4
            // + 4 and bounds 20 px tall give 28 px.
            int desireByContent = getPaddingTop() + mtitleBound.height() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST && desireByContent > height ? height : desireByContent;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 绘制文本 绘制的坐标系是以左上角为原点
     * onDraw方法是用于绘制界面，对界面UI的操作。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A new paint is made on each draw; its color stays the Paint default when the background
        // string lacks '#' or fails to parse.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);

        if (!TextUtils.isEmpty(ctvBackgroundColor)) {
            if (ctvBackgroundColor.startsWith("#")) {
                try {
                    paint.setColor(Color.parseColor(ctvBackgroundColor));
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // One radius r, the largest of the four sizes, rounds the whole rectangle, and each corner
        // set to 0 is then filled back with an r by r square. Example: top sizes 8 and bottom
        // sizes 0 give r = 8, with rounded top and square bottom corners; sizes 4 and 8 would both
        // round at 8.
        float r = mLeftTopCornerSize > mLeftBottomCornerSize ? mLeftTopCornerSize
                : mLeftBottomCornerSize;
        r = r > mRightTopCornerSize ? r : mRightTopCornerSize;
        r = r > mRightBottomCornerSize ? r : mRightBottomCornerSize;
        canvas.drawRoundRect(rectF, r, r, paint);
        if (mLeftTopCornerSize == 0) {
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (mRightTopCornerSize == 0) {
            canvas.drawRect(rectF.right - r, 0, rectF.right, r, paint);
        }
        if (mLeftBottomCornerSize == 0) {
            canvas.drawRect(0, rectF.bottom - r, r, rectF.bottom, paint);
        }
        if (mRightBottomCornerSize == 0) {
            canvas.drawRect(rectF.right - r, rectF.bottom - r, rectF.right, rectF.bottom, paint);
        }

        // Text color is parsed on each draw; if the string does not parse, the paint keeps its
        // previous color.
        if (ctvTextColor != null) {
            try {
                mtitlePaint.setColor(Color.parseColor(ctvTextColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //设置文字纵向居中，解决设置文字向下偏移的情况
        Paint.FontMetricsInt fontMetricsInt = mtitlePaint.getFontMetricsInt();
        // Centers the font's top-to-bottom box: height 40, top -30 and bottom 8 give (40 - 8 - 30)
        // / 2 + 30 = 31, leaving 1 px above and below.
        int baseLine = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2
                - fontMetricsInt.top;
        if (mTitleText != null) {
            mtitlePaint.setAntiAlias(true);
            // Text starts at the left padding and is not centered horizontally; the right padding
            // only affects the measured width.
            canvas.drawText(mTitleText, getPaddingLeft(), baseLine, mtitlePaint);
        }
    }
}
