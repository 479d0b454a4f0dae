package com.bridatro.weather.base;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseWidget extends FrameLayout implements WidgetView {
    private BaseActivity activity;

    public BaseWidget(Context context) {
        super(context);
        // Binding happens during construction. activity stays null when the context is not itself
        // a BaseActivity, for example a wrapping context.
        bindActivity(context);
    }

    /**
     * Bind this ViewGroup to the activity it was created with
     *
     * @param context Context of the activity
     */
    private void bindActivity(Context context) {
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            // This calls the activity's onInit, not onActivityBound.
            activity.onInit();
        }
    }

    protected abstract void onActivityBound();

    /**
     * Get activity context
     *
     * @return the activity this ViewGroup was created with
     */
    public BaseActivity getBaseActivity() {
        return activity;
    }
}
