/*
 * Serializable set of six boolean switches for time, temperature and distance formats, the lock
 * screen and notifications, all false by default.
 */
package com.bridatro.weather.models;

import java.io.Serializable;

public class Settings implements Serializable {
    public boolean isTimeFormat;
    public boolean isTemperature;
    public boolean isDistance;
    public boolean isLockScreen;
    public boolean isOngoingNotification;
    public boolean isDailyNotification;
}
