/*
 * View contract the radar presenter drives: the MVP view, drawer navigation and radar type
 * callbacks, plus address, page, settings and arrow updates.
 */
package com.bridatro.weather.radar;

import com.bridatro.weather.base.MvpView;
import com.bridatro.weather.fragments.NavigationCallback;
import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.Location.Address;

public interface RadarViewListener extends MvpView, NavigationCallback, RadarTypeListener {
	void onAddressChanged(Address address);

	void loadRadarUrl(String source);

	void onSettingsChanged(AppSettings model);

	void setArrowsVisible(boolean arrowsVisible);
}
