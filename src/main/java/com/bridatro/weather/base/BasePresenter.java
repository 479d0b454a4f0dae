/*
 * Holds one view for a presenter; getView returns null before attachView and after detachView.
 */
package com.bridatro.weather.base;

public abstract class BasePresenter<V extends MvpView> {

    private V view;

    public void attachView(V mvpView) {
        view = mvpView;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
