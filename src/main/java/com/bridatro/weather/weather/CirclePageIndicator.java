/*
 * Custom view that draws pager dots and takes the pager's change-listener slot for itself. The
 * pager keeps only one listener set this way, so anything else that needs page events registers
 * with the indicator, which forwards every callback. It redraws only when a page is selected. Each
 * draw reads the adapter count and current item fresh.
 */
package com.bridatro.weather.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of its pager, the current one filled. It listens to the pager and passes each
 * page event on to the listener it was given.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 10;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Replaces any listener set earlier on the pager through this method, so give other
        // listeners to setOnPageChangeListener here instead.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one dot plus stroke and padding, e.g. radius 10 and stroke 2 give 22 px plus
        // top and bottom padding; width takes whatever the parent offers.
        int height = (int) (radius * 2 + paint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        int current = viewPager.getCurrentItem();
        // Dots are 3 radii apart and centred as a row.
        float step = radius * 3;
        // Centre of the leftmost dot, placed so the row is centred, e.g. width 300, radius 10 and
        // 3 pages: step 30, x = (300 - 60) / 2 = 120, dots at 120, 150 and 180.
        float x = (getWidth() - (count - 1) * step) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            // Radius minus 1 keeps the 2 px stroke, which straddles the outline, within radius.
            canvas.drawCircle(x + i * step, y, radius - 1, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling is only forwarded; the dots change on onPageSelected, not while dragging.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
