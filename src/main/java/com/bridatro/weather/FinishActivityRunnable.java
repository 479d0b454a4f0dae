/*
 * Runnable that finishes the activity and then sets the static MainActivity.isLaunching flag to
 * true.
 */
package com.bridatro.weather;

class FinishActivityRunnable implements Runnable {
    final MainActivity activity;

    FinishActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        MainActivity.isLaunching = true;
    }
}
