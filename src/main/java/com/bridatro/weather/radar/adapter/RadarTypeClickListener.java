/*
 * Forwards a tap on one radar type cell to the adapter's listener, carrying the type captured when
 * that cell was bound.
 */
package com.bridatro.weather.radar.adapter;

import android.view.View;

import com.bridatro.weather.models.radar.RadarType;

class RadarTypeClickListener implements View.OnClickListener {
    final RadarTypeAdapter adapter;
    final RadarType type;

    RadarTypeClickListener(RadarTypeAdapter adapter, RadarType type){
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onRadarTypeSelected(type);
    }
}
