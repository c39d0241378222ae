/*
 * Draws page dots for a pager: one outlined white circle per page, plus a filled circle that
 * slides between them as setPositionAndOffset reports the scroll. build adds the indicator to a
 * host at its bottom centre; the owner must call setItemCount before any dots appear, and then
 * feed it positions as pages move.
 */
package cn.calnevan.ybbwidgetlibrary.waiget.coverflow.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A row of dots at the bottom of a pager view; the dot of the current page is filled.
 */
public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int itemCount;
    private int position;
    private float offset;

    private ViewPagerIndicator(Context context, float radiusDp) {
        super(context);
        // The radius is converted from dp to pixels once here, and every size below is derived
        // from it.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    /** Adds the indicator to the host, bottomMarginDp above its bottom edge. */
    public static ViewPagerIndicator build(Context context, ViewGroup host, float radiusDp, int bottomMarginDp) {
        ViewPagerIndicator indicator = new ViewPagerIndicator(context, radiusDp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dp margin is converted with the same density, truncating: 10 dp at density 2.75
        // gives 27 pixels.
        params.bottomMargin = (int) (bottomMarginDp * context.getResources().getDisplayMetrics().density);
        host.addView(indicator, params);
        return indicator;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getPosition() {
        return position;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // The width depends on the count, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setPositionAndOffset(int position, float offset) {
        this.position = position;
        this.offset = offset;
        // Position changes only move the filled dot and leave the size alone, so a redraw is
        // enough.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot four radii wide and the view is one dot high plus a pixel: 3 pages
        // with a 6-pixel radius measure 72 by 13.
        setMeasuredDimension((int) (itemCount * radius * 4), (int) (radius * 2 + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < itemCount; i++) {
            // Dot i is centred at radius + i × 4 × radius, one radius into its slot: with radius 6
            // the centres are at 6, 30 and 54.
            float cx = radius * 2 + i * radius * 4;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx - radius, radius, radius, paint);
        }
        if (itemCount > 0) {
            paint.setStyle(Paint.Style.FILL);
            // position plus offset slides the filled dot between slots: position 1 with offset 0.5
            // puts it at 6 + 1.5 × 24 = 42, halfway between the second and third dots.
            canvas.drawCircle(radius + (position + offset) * radius * 4, radius, radius, paint);
        }
    }
}
