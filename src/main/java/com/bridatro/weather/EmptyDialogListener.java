/*
 * Dialog button handler that does nothing on click; on a standard AlertDialog button the dialog
 * still closes by itself afterwards.
 */
package com.bridatro.weather;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EmptyDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Intentionally empty - no action needed
    }
}
