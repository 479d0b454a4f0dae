/*
 * Dialog button handler that cancels whichever dialog was clicked, whatever button fired it.
 */
package com.bridatro.weather;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss, cancel also runs any cancel listener set on the dialog before it closes.
        dialog.cancel();
    }
}
