/*
 * Serializable address holding a formatted address string, a Geometry, an integer id and public
 * country and city strings. It also carries two flags: isAdView, set through the two-argument
 * constructor or its setter, and a public isCurrentAddress flag. Both flags start false, and
 * country and city start empty.
 */
package com.bridatro.weather.models.Location;

import java.io.Serializable;

public class Address implements Serializable {

    private int id;
    private boolean isAdView = false;
    public boolean isCurrentAddress = false;

    private String formatted_address;
    private Geometry geometry;

    public String country = "";
    public String city = "";

    /**
     * Sets only the formatted address and the ad-view flag, so id stays 0 and geometry stays null
     * until their setters run.
     */
    public Address(String formatted_address, boolean isAdView) {
        this.formatted_address = formatted_address;
        this.isAdView = isAdView;
    }

    /**
     * Leaves formatted_address and geometry null and both flags false.
     */
    public Address() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAdView() {
        return isAdView;
    }

    public void setAdView(boolean adView) {
        isAdView = adView;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }


}
