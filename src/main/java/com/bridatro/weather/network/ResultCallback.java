/*
 * Receives a success flag and a payload, which is either response text or error text.
 */
package com.bridatro.weather.network;

public interface ResultCallback {
    public void onResult(boolean success, Object data);
}
