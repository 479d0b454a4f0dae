package com.bridatro.weather.models.weather;

/**
 * One hour of the forecast: the fields of the current conditions.
 */
public class DataHour extends Currently {
}
