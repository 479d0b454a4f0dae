/*
 * Callback interface with two parameterless actions; implementers decide what first and second
 * mean.
 */
package com.bridatro.weather.weather;

public interface DualActionListener {
    void onFirstAction();

    void onSecondAction();
}
