/*
 * Holds one address row's views for AddressListAdapter, looked up once when the holder is created;
 * the container id ll_my_location is the one MyLocationActivity.onItemClick checks.
 */
package com.bridatro.weather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatro.weather.R;

public class LocationViewHolder extends RecyclerView.ViewHolder
{

    LinearLayout container;
    TextView addressText;
    ImageView deleteIcon;

    public LocationViewHolder(View view)
    {
        super(view);
        addressText = view.findViewById(R.id.tvInfoLocation);
        deleteIcon = view.findViewById(R.id.ivDelete);
        container = view.findViewById(R.id.ll_my_location);
    }
}
