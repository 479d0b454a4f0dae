/*
 * Keeps the radar screen's chosen saved address and unit settings in step with its view. Every
 * selection path (a location key, a formatted address, or the next and previous arrows) only moves
 * addressIndex and then calls applyCurrentAddress. That method reloads the address list, clamps
 * the index, copies the address's coordinates into latitude, longitude and locationKey, rebuilds
 * the radar URL and tells the view. Unit settings are re-read from preferences each time a URL is
 * built, so the view receives fresh AppSettings along with each URL.
 */
package com.bridatro.weather.radar;

import android.content.Context;

import com.bridatro.weather.base.BasePresenter;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.radarmaps.RadarSource;
import com.bridatro.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class RadarPresenter extends BasePresenter<RadarViewListener> {
    /**
     * Reloaded from ApplicationModules at the start of each address operation, so it reflects the
     * stored list as of the latest call rather than a long-lived copy.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Coordinate pair built by WeatherUtils.joinPair. It starts as the key passed to the
     * constructor and is overwritten with the pair of each address applied.
     */
    private String locationKey = "";
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Position in addresses of the applied address. It is kept across reloads and clamped in
     * applyCurrentAddress if the list has shrunk.
     */
    private int addressIndex = 0;
    private String temperatureUnit = "";
    private String distanceUnit = "";
    private Context context;
    private AppSettings settings;

    public RadarPresenter(Context context, String locationKey) {
        this.locationKey = locationKey;
        this.context = context;
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Uses the radar type stored in preferences and the current coordinates. Before
     * applyCurrentAddress has run, those coordinates are still 0 and 0.
     */
    public void loadRadarUrl() {
        loadUnitSettings();
        String url = RadarSource.getRadarUrl(PreferenceHelper.getRadarType(context), latitude, longitude, settings);
        getView().loadRadarUrl(url);
    }

    /**
     * Finds the address whose joined coordinates equal the key given to the constructor and
     * applies it. An empty key or no match leaves the selection and the view unchanged.
     */
    public void selectAddressByLocation() {
        loadUnitSettings();
        loadAddresses();
        if (!locationKey.isEmpty()) {
            if (addresses != null) {
                if (!locationKey.isEmpty()) {
                    for (int i = 0; i < addresses.size(); i++) {
                        Address address = addresses.get(i);
                        // The current-location placeholder has no geometry yet and no key.
                        if (address.getGeometry() == null) continue;
                        // Built with the same joinPair call as in applyCurrentAddress, so a key
                        // produced there matches here.
                        String key = WeatherUtils.joinPair(address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng());
                        if (key.equals(locationKey)) {
                            addressIndex = i;
                            applyCurrentAddress();
                            break;
                        }
                    }
                } else {
                    addressIndex = 0;
                    applyCurrentAddress();
                }
            }
        }
    }

    /**
     * The arrows are shown only when there are at least two addresses to step between. The view is
     * left untouched while it is detached or the list is null.
     */
    public void loadAddresses() {
        addresses = ApplicationModules.getAddressList(context);
        if (getView() != null && addresses != null) {
            if (addresses.size() > 1) {
                getView().setArrowsVisible(true);
            } else {
                getView().setArrowsVisible(false);
            }
        }
    }

    /**
     * Re-fetches the list so that an index chosen against an older list is clamped: with 3
     * addresses and addressIndex 4, index 2 is used.
     */
    public void applyCurrentAddress() {
        try {
            addresses = ApplicationModules.getAddressList(context);
            if (!addresses.isEmpty()) {
                if (addressIndex >= addresses.size()) {
                    addressIndex = addresses.size() - 1;
                }
                Address address = addresses.get(addressIndex);
                latitude = address.getGeometry().getLocation().getLat();
                longitude = address.getGeometry().getLocation().getLng();
                // Updating the key keeps it pointing at the shown address, so a later
                // selectAddressByLocation finds the same entry again.
                locationKey = WeatherUtils.joinPair(latitude, longitude);
                loadRadarUrl();
                if (getView() != null) {
                    getView().onAddressChanged(address);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first stored address's text, or an empty string when no addresses are stored.
     */
    public String getFirstFormattedAddress() {
        addresses = ApplicationModules.getAddressList(context);
        if (!addresses.isEmpty()) {
            return addresses.get(0).getFormatted_address();
        }
        return "";
    }

    /**
     * If no address has exactly that formatted text, addressIndex is kept and the current address
     * is simply reapplied. Nothing happens while the view is detached.
     */
    public void selectAddress(String address) {
        loadAddresses();
        if (addresses != null && address != null && getView() != null) {
            for (int i = 0; i < addresses.size(); i++) {
                Address a = addresses.get(i);
                if (address.equals(a.getFormatted_address())) {
                    addressIndex = i;
                    break;
                }
            }
            applyCurrentAddress();
        }
    }

    /**
     * Steps forward with wraparound: with 3 addresses, index 2 goes to 0.
     */
    public void nextAddress() {
        addresses = ApplicationModules.getAddressList(context);
        if (addresses != null && !addresses.isEmpty() && getView() != null) {
            if (addressIndex < addresses.size() - 1) {
                addressIndex++;
            } else {
                addressIndex = 0;
            }
            applyCurrentAddress();
        }
    }

    /**
     * Steps back with wraparound: with 3 addresses, index 0 goes to 2.
     */
    public void previousAddress() {
        addresses = ApplicationModules.getAddressList(context);
        if (addresses != null && !addresses.isEmpty() && getView() != null) {
            if (addressIndex > 0) {
                addressIndex--;
            } else {
                addressIndex = addresses.size() - 1;
            }
            applyCurrentAddress();
        }
    }

    /**
     * Boolean.parseBoolean gives false for null or for any text other than a case-insensitive
     * true, so a missing preference selects C and Mph.
     */
    private void loadUnitSettings() {

        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context))) {
            temperatureUnit = "F";
        } else {
            temperatureUnit = "C";
        }

        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", context))) {
            distanceUnit = "Kmh";
        } else {
            distanceUnit = "Mph";
        }

        // A new AppSettings is created on every call and pushed to the attached view.
        settings = new AppSettings(temperatureUnit, distanceUnit);
        if (getView() != null) {
            getView().onSettingsChanged(settings);
        }
    }
}
