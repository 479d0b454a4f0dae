// Stand-in for Google Maps' GoogleMap: keeps its map type, camera and markers and calls its click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    public int mapType = 1;
    public LatLng target;
    public float zoom;
    public final List<MarkerOptions> markers = new ArrayList<>();
    private OnMapClickListener clickListener;

    GoogleMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** Moves the camera at once. */
    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    /**
     * Returns nothing, unlike the public method, which hands back the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /** A tap on the map's view: reported at the camera target. */
    void click() {
        if (clickListener != null) {
            clickListener.onMapClick(target);
        }
    }
}
