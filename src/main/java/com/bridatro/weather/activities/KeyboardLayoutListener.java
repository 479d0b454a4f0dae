package com.bridatro.weather.activities;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchLocationActivity activity;

    KeyboardLayoutListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        // a root view much taller than the layout means the soft keyboard is open
        if (this.activity.searchContainer.getRootView().getHeight() - this.activity.searchContainer.getHeight() > 200) {
            this.activity.isKeyboardShown = true;
        } else {
            this.activity.isKeyboardShown = false;
        }
    }
}
