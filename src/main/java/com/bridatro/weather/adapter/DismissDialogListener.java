/*
 * Dialog button handler that does nothing; the stored adapter is not used by it.
 */
package com.bridatro.weather.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final AddressListAdapter adapter;

    DismissDialogListener(AddressListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
