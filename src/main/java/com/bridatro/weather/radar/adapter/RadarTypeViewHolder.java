/*
 * Holds the title, icon and clickable container views of one radar type cell. They are looked up
 * once when the cell layout is inflated, so binding can restyle them without further searches.
 */
package com.bridatro.weather.radar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridatro.weather.R;

public class RadarTypeViewHolder extends RecyclerView.ViewHolder {
    final RadarTypeAdapter adapter;
    TextView titleView;
    ImageView iconView;
    ViewGroup itemLayout;

    public RadarTypeViewHolder(RadarTypeAdapter adapter, View v){
        super(v);
        this.adapter = adapter;
        titleView = v.findViewById(R.id.tv_type_map_radar);
        iconView = v.findViewById(R.id.iv_type_map_radar);
        itemLayout = v.findViewById(R.id.view_type_radar_item);
    }
}
