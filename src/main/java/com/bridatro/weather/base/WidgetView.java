package com.bridatro.weather.base;

/**
 * Base view of widgets
 *
 */
public interface WidgetView extends BaseView {
}
