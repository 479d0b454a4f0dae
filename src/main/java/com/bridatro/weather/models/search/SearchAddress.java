/*
 * Serializable search answer holding a key string and a list of SearchAddressEntity results, null
 * until set.
 */
package com.bridatro.weather.models.search;

import java.io.Serializable;
import java.util.List;

public class SearchAddress implements Serializable{
    public String key = "";
    public List<SearchAddressEntity> results;
}
