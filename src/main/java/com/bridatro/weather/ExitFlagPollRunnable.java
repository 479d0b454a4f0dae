/*
 * Self-rescheduling check on MainActivity's uiHandler. Each run reads ExitFlag and either posts
 * itself again or clears the polling state and finishes the activity.
 */
package com.bridatro.weather;

/**
 * Runnable that checks a shared flag every 100 ms and, once it is set,
 * clears it and closes the activity.
 */
class ExitFlagPollRunnable implements Runnable {
    final MainActivity activity;

    ExitFlagPollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (com.tohsoft.lib.ExitFlag.isSet()) {
            com.tohsoft.lib.ExitFlag.set(false);
            // The flag is cleared and the handler nulled before finishing, so this runs once.
            activity.uiHandler.removeCallbacks(activity.exitRunnable);
            activity.exitRunnable = null;
            activity.uiHandler = null;
            activity.finish();
        } else {
            // Until the flag is set, the check polls again every 100 ms.
            activity.uiHandler.postDelayed(this, 100);
        }
    }
}
