/*
 * Countries whose local cities importLocalCitiesIfEmpty will load; names are matched ignoring
 * case.
 */
package com.bridatro.weather.util;

public interface CountryList {
    final String[] COUNTRIES = {"Brazil", "China", "France", "Germany", "Indonesia", "Korea_South", "Malaysia", "Mexico",
            "Portugal", "Russia", "Spain", "Sweden", "Thailand", "Turkey", "Vietnam"};
}
