/*
 * Holds the forecast's list of days; getData returns the stored list itself, or null if it was
 * never set.
 */
package com.bridatro.weather.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The daily block of a forecast.
 */
public class Daily implements Serializable {

    private ArrayList<DataDay> data;

    public ArrayList<DataDay> getData() {
        return data;
    }
}
