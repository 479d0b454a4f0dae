package com.bridatro.weather.adapter;

/**
 * Marker interface without members.
 */
public interface ItemCallback {
}
