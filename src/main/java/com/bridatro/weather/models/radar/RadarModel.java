/*
 * Holds a minimum and maximum temperature pair as integers, set once through the constructor.
 */
package com.bridatro.weather.models.radar;

public class RadarModel {
    public int minTemperature;
    public int maxTemperature;

    public RadarModel(int minTemperature, int maxTemperature) {
        this.minTemperature = minTemperature;
        this.maxTemperature = maxTemperature;
    }
}
