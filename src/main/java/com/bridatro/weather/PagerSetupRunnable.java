/*
 * Runnable that rebuilds MainActivity's view pager and then, when a widget is present, selects the
 * page that matches the widget's location.
 */
package com.bridatro.weather;

class PagerSetupRunnable implements Runnable {
    final MainActivity activity;

    PagerSetupRunnable(MainActivity activity) {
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
