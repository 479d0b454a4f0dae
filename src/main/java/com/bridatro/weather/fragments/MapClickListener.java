package com.bridatro.weather.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Any map tap calls mainActivity.openRadar. The tapped LatLng is not used.
 */
class MapClickListener implements GoogleMap.OnMapClickListener {
    final WeatherHomeFragment owner;

    MapClickListener(WeatherHomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        owner.mainActivity.openRadar();
    }
}
