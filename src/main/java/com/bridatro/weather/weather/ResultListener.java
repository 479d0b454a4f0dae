/*
 * Outcome callback: a success flag plus a text description of the result.
 */
package com.bridatro.weather.weather;

public interface ResultListener {
    void onResult(boolean isResultSuccess, String resultDesc);
}
