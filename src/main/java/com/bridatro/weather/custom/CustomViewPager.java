/*
 * A ViewPager whose swiping can be switched off, and whose page changes and touch handling log or
 * swallow exceptions instead of passing them up. Touch events are handled only when paging is
 * enabled, the pager has child views, and the adapter is absent or has at least one page. In every
 * other case, including a superclass exception, it returns false so the event goes elsewhere.
 */
package com.bridatro.weather.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.utility.DebugLog;

public class CustomViewPager extends ViewPager {

    /**
     * Both constructors set this to true; setPagingEnabled changes it at runtime and only affects
     * touch handling, not setCurrentItem.
     */
    private boolean pagingEnabled;

    public CustomViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Any exception from the superclass is logged and the call returns normally, so callers
        // get no signal that the page did not change.
        try {
            super.setCurrentItem(item, smoothScroll);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            super.setCurrentItem(item);
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.pagingEnabled && getChildCount() != 0 && (getAdapter() == null || getAdapter().getCount() != 0) && super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Returning false from interception leaves the gesture with the child views, so
            // turning paging off stops the pager from taking horizontal drags away from them.
            return this.pagingEnabled && getChildCount() != 0 && (getAdapter() == null || getAdapter().getCount() != 0) && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

}
