/*
 * The component list is a public mutable field, while the full address line can only be read,
 * through getFormatted_address.
 */
package com.bridatro.weather.models.CurrentLocation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One geocoding result: its components and the full address line.
 */
public class AddressLocation implements Serializable {

    public ArrayList<Components> address_components;
    private String formatted_address;

    public String getFormatted_address() {
        return formatted_address;
    }
}
