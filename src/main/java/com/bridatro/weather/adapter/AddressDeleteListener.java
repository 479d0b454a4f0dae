package com.bridatro.weather.adapter;

import android.view.View;

/**
 * Opens the delete-confirmation dialog for the row being removed.
 */
class AddressDeleteListener implements View.OnClickListener {

    final AddressListAdapter adapter;
    final int position;

    AddressDeleteListener(AddressListAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // Uses the bind-time position, which is only correct if the row was rebound after any
        // removal.
        adapter.confirmDelete(position);
    }
}
