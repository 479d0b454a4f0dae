/*
 * Dialog button handler that closes MainActivity's exit dialog and then asks the activity to
 * finish after a delay.
 */
package com.bridatro.weather;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so any button this is set on exits.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The exit dialog is closed first, and the activity then finishes after a short delay.
        activity.exitDialog.dismiss();
        activity.finishDelayed();
    }
}
