/*
 * Stand-in for the ViewPagerIndicator library's CirclePageIndicator: a view drawing one small
 * circle per page of a ViewPager's adapter in a centred row, the current page's circle filled and
 * the others outlined, redrawn as the pager's page or adapter changes.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    private static final int COLOR = Color.DKGRAY;

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and colours are fixed and attrs is never read; the library takes them from styled
        // attributes.
        mRadius = 4 * density;
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(COLOR);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(COLOR);
    }

    /**
     * Shows the pages of view; call it after the pager has its adapter. The pager's own
     * OnPageChangeListener is kept.
     */
    public void setViewPager(ViewPager view) {
        // A pager without an adapter just shows no circles; the library's setViewPager throws
        // IllegalStateException instead.
        if (mViewPager != view) {
            mViewPager = view;
            view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Also sent when the pager gets a new adapter, whose page count may differ.
                    requestLayout();
                    invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    invalidate();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    /** Width of the row of circles: each circle and a radius of space between neighbours. */
    private float rowWidth(int count) {
        return count * 2 * mRadius + Math.max(0, count - 1) * mRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(rowWidth(getCount()) + mPaintStroke.getStrokeWidth())
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius + mPaintStroke.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float cx = left + (getWidth() - left - getPaddingRight() - rowWidth(count)) / 2f + mRadius;
        float cy = top + (getHeight() - top - getPaddingBottom()) / 2f;
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            if (i == current) {
                canvas.drawCircle(cx, cy, mRadius, mPaintFill);
            } else {
                canvas.drawCircle(cx, cy, mRadius - mPaintStroke.getStrokeWidth() / 2, mPaintStroke);
            }
            cx += 3 * mRadius;
        }
    }
}
