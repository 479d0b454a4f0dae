/*
 * Shows one place on a hybrid Google map. onCreate reads latitude, longitude and a name from the
 * launching Intent, initMapView asks the map fragment for its map asynchronously, and onMapReady
 * later drops a titled marker there. The close button finishes the screen.
 */
package com.bridatro.weather.radar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridatro.weather.R;
import com.bridatro.weather.activities.BaseActivity;

public class MapActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
	
	private ImageView closeButton;
	
	private String addressName;
	private double latitude;
	private double longitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		Intent intent = getIntent();
		// Missing coordinates default to 0, so the marker then lands at latitude 0, longitude 0.
		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", 0);
		addressName = intent.getStringExtra("address_name");
		initMapView();
		// closeButton is only set inside initMapView, so that call must come first.
		closeButton.setOnClickListener(this);
	}

	private void initMapView() {
		closeButton = findViewById(R.id.iv_close_map);
		try {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map_view);
			// The coordinate and name fields are filled before this request, so onMapReady reads
			// complete values.
			mapFragment.getMapAsync(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		LatLng addressLatLng = new LatLng(latitude, longitude);
		map.addMarker(new MarkerOptions().position(addressLatLng).title(addressName));
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(addressLatLng, 8));
		map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	}

	@Override
	public void onClick(View view) {
		// closeButton is the only view registered with this listener, so any other id falls
		// through with no action.
		switch (view.getId()) {
		case R.id.iv_close_map: {
			finish();
			break;
		}
		}
	}
}
