package com.bridatro.weather;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupViewPager();
        // The widget location is applied only after the pager has been rebuilt.
        if (activity.hasWidget) {
            activity.selectPageByAddress(activity.widgetLocation);
        }
    }
}
