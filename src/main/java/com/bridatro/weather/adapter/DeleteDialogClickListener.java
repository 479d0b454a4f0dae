/*
 * Dialog button handler for deleting addresses: in selection mode it deletes every selected
 * address, otherwise only the one at the captured position; which button was pressed is not
 * checked.
 */
package com.bridatro.weather.adapter;

import android.content.DialogInterface;

class DeleteDialogClickListener implements DialogInterface.OnClickListener
{
    final AddressListAdapter adapter;
    final int position;

    DeleteDialogClickListener(AddressListAdapter adapter,
                              int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (adapter.selectionMode)
        {
            adapter.deleteSelected();
        } else
        {
            adapter.removeAddress(position);
        }
    }
}
