/*
 * Holds the forecast's list of hours as DataHour entries; getData returns that list itself, or
 * null if it was never set.
 */
package com.bridatro.weather.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hourly block of a forecast.
 */
public class Hourly implements Serializable {

    private ArrayList<DataHour> data;

    public ArrayList<DataHour> getData() {
        return data;
    }
}
