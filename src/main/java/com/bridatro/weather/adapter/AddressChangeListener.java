/*
 * Callback signalling that the saved address list changed; MyLocationActivity refreshes its screen
 * on it.
 */
package com.bridatro.weather.adapter;

public interface AddressChangeListener
{
    void onAddressChanged();
}
