package com.bridatro.weather.base;

/**
 * Base view of activities and widgets
 *
 */
public interface BaseView extends MvpView {
}
