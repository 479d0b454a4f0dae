/*
 * Base for per-setting listener lists; a subclass picks the callback by overriding onChanged, as
 * AdConfig's fields do.
 */
package com.bridatro.weather.weather;

import java.util.ArrayList;

/**
 * The listeners of one setting. notifyChanged() tells each of them, in the order they were added,
 * that the setting changed.
 */
public abstract class SettingListeners<T> {
    final ArrayList<T> listeners = new ArrayList<>();

    public void addListener(T listener) {
        // Duplicates are kept, so a listener added twice is told twice.
        listeners.add(listener);
    }

    public void removeListener(T listener) {
        // Removes one matching entry; a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    public void notifyChanged() {
        // A copy, so a listener may add or remove listeners while it is told.
        for (T listener : new ArrayList<>(listeners)) {
            onChanged(listener);
        }
    }

    abstract void onChanged(T listener);
}
