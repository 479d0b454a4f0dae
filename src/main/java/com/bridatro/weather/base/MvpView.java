package com.bridatro.weather.base;

/**
 * Base interface for view of Model-View-Presenter
 *
 */
public interface MvpView {
}
