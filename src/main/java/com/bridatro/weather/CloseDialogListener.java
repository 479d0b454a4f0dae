/*
 * Dialog button handler that closes the clicked dialog by dismissing it, so no cancel listener
 * fires.
 */
package com.bridatro.weather;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CloseDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
