/*
 * Top level of an address search reply; getResults hands out the stored list itself, so changes
 * made through it show here.
 */
package com.bridatro.weather.models.Location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * results stays null when the response has none.
 */
public class ResultSearch implements Serializable {

    private ArrayList<Address> results;

    public ArrayList<Address> getResults() {
        return results;
    }
}
