/*
 * Forwards a click on one SearchResultAdapter row to the adapter's item listener with that row's
 * position, as a short press.
 */
package com.bridatro.weather.adapter;

import android.view.View;

class AddressItemClickListener implements View.OnClickListener
{
    final SearchResultAdapter owner;
    final int position;

    AddressItemClickListener(SearchResultAdapter owner,
                             int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        owner.listener.onItemClick(v, position, false);
    }
}
