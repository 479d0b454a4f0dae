/*
 * Checkbox listener that saves each checked-state change as the boolean EXIT_APP_SEL in a private
 * preferences file, so the choice lasts across launches.
 */
package com.bridatro.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ExitAppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ExitAppCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("com.bridatro.weatherforecast.EXIT_APP_PREF",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("EXIT_APP_SEL", isChecked);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without blocking the UI thread.
        editor.apply();
    }
}
