/*
 * Back reference from a data holder to the BaseFragment given at construction; the reference never
 * changes.
 */
package com.bridatro.weather.weather;

import com.bridatro.weather.fragments.BaseFragment;

/**
 * Held by each BaseFragment for its lifetime.
 */
public class WeatherDataHolder {
    final BaseFragment fragment;

    public WeatherDataHolder(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
