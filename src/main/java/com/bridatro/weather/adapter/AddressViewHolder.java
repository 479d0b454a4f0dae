package com.bridatro.weather.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View cache that SearchResultAdapter.getView stores in each row's tag.
 */
public class AddressViewHolder
{
    final SearchResultAdapter owner;

    public AddressViewHolder(SearchResultAdapter owner)
    {
        this.owner = owner;
    }

    LinearLayout container;
    TextView addressText;
}
