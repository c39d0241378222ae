/*
 * Paints a rounded-rectangle fill and an optional border ring behind a LinearLayout's children,
 * and each corner's rounding can be switched off. The constructor reads sizes, colors and corner
 * flags from the ShapeCornerBgView attributes, falling back to scaled defaults. onSizeChanged
 * keeps rect equal to the view bounds. dispatchDraw takes the radii from getOutterRadii and draws
 * the fill, then the border, then the children. A disabled view uses the separate disabled fill
 * and border colors.
 */
package cn.calnevan.ybbwidgetlibrary.waiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.calnevan.ybbwidgetlibrary.comm.DensityUtils;

import com.calnevan.ybbwidgetlibrary.R;

/**
 * 圆角背景
 */
public class ShapeCornerBgView extends LinearLayout {
    int borderWidth = 1;

    boolean isHasBorder = false;
    int mRadius = 3;

    int borderColor;
    int bgColor;

    private Rect rect = new Rect();

    boolean isTopLeftCorner = true;
    boolean isBottomLeftCorner = true;
    boolean isTopRightCorner = true;
    boolean isBottomRightCorner = true;

    public ShapeCornerBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置默认像素
        borderWidth = getDimen720Px(context, borderWidth);
        mRadius = getDimen720Px(context, mRadius);
        //设置自定义属性像素
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ShapeCornerBgView);
        isHasBorder = arr.getBoolean(R.styleable.ShapeCornerBgView_bgBorder, isHasBorder);
        borderWidth = arr.getDimensionPixelSize(R.styleable.ShapeCornerBgView_bgBorderWidth, borderWidth);
        mRadius = arr.getDimensionPixelSize(R.styleable.ShapeCornerBgView_bgRadius, mRadius);
        borderColor = arr.getColor(R.styleable.ShapeCornerBgView_bgBorderColor, borderColor);
        bgColor = arr.getColor(R.styleable.ShapeCornerBgView_bgBgColor, bgColor);
        isTopLeftCorner = arr.getBoolean(R.styleable.ShapeCornerBgView_bgTopLeftCorner, isTopLeftCorner);
        isBottomLeftCorner = arr.getBoolean(R.styleable.ShapeCornerBgView_bgBottomLeftCorner, isBottomLeftCorner);
        isTopRightCorner = arr.getBoolean(R.styleable.ShapeCornerBgView_bgTopRightCorner, isTopRightCorner);
        isBottomRightCorner = arr.getBoolean(R.styleable.ShapeCornerBgView_bgBottomRightCorner, isBottomRightCorner);
        // These are read after borderColor and bgColor, so the disabled colors fall back to the
        // normal colors already configured.
        mColorBorderEnableFalse = arr.getColor(R.styleable.ShapeCornerBgView_bgEnableFalseBorderColor, borderColor);
        mColorBgEnableFalse = arr.getColor(R.styleable.ShapeCornerBgView_bgEnableFalseBgColor, bgColor);
        arr.recycle();
        setEnabled(isEnabled());
    }

    /**
     * Drawing happens in dispatchDraw rather than onDraw because a ViewGroup skips onDraw by
     * default when it has no background, while dispatchDraw always runs. The shapes are drawn
     * before super.dispatchDraw so the children appear on top of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Before the first size change rect is still empty, so nothing is drawn.
        if (getWidth() == 0) return;
        float[] outterRadii = getOutterRadii();
        // A bgColor of 0, the default when no attribute is set, means no fill is painted.
        if (bgColor != 0) {
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outterRadii, null, null));
            Paint paint = drawable.getPaint();
            paint.setColor(isEnabled() ? bgColor : mColorBgEnableFalse);
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
        if (isHasBorder) {
            // Passing this inset with the outer radii as inner radii turns the shape into a ring
            // borderWidth pixels thick and leaves the middle unpainted.
            RectF insetRect = new RectF(borderWidth, borderWidth, borderWidth, borderWidth);
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outterRadii, insetRect, outterRadii));
            Paint paint = drawable.getPaint();
            paint.setColor(isEnabled() ? borderColor : mColorBorderEnableFalse);
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }


    /**
     * RoundRectShape expects four x/y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left. A disabled corner gets both of its values set to 0 so it stays square. For
     * example, with only isBottomLeftCorner false and mRadius 4, the result is {4,4,4,4,4,4,0,0}.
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

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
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
}
