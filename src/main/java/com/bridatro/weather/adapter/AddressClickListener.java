/*
 * Row click handler bound to one position of AddressListAdapter. In selection mode it toggles that
 * row's selection, keyed by its formatted address; otherwise it forwards the click to the
 * adapter's item listener as a short press.
 */
package com.bridatro.weather.adapter;

import android.view.View;

class AddressClickListener implements View.OnClickListener
{
    final AddressListAdapter adapter;
    final int position;

    AddressClickListener(AddressListAdapter adapter,
                         int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.selectionMode)
        {
            AddressListAdapter.toggleSelectionFor(adapter, adapter.addresses.get(position).getFormatted_address());
        } else
        {
            adapter.listener.onItemClick(view, position, false);
        }
    }
}
