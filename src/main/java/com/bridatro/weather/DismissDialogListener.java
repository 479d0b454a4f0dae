/*
 * Dialog button handler that dismisses the clicked dialog, so no cancel listener runs, the same as
 * CloseDialogListener.
 */
package com.bridatro.weather;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
