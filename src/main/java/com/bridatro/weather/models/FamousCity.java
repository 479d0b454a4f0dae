/*
 * Serializable city record with display, search, city and country names, coordinates that default
 * to zero, and a selected flag.
 */
package com.bridatro.weather.models;

import java.io.Serializable;

public class FamousCity implements Serializable{
    public String address_name = "";
    public String search_name = "";
    public String city_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;
    public boolean selected = false;
}
