/*
 * Serializable search hit with an address name, a country name and coordinates that default to
 * zero.
 */
package com.bridatro.weather.models.search;

import java.io.Serializable;

public class SearchAddressEntity implements Serializable{
    public String address_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;
}
