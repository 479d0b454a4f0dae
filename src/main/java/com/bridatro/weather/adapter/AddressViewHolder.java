package com.bridatro.weather.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View cache that AddressListAdapter2.getView stores in each row's tag.
 */
public class AddressViewHolder
{
    final AddressListAdapter2 owner;

    public AddressViewHolder(AddressListAdapter2 owner)
    {
        this.owner = owner;
    }

    LinearLayout container;
    TextView addressText;
}
