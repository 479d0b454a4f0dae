/*
 * Opens the location search screen for a result with request code 115, which MyLocationActivity
 * gets back when the search screen returns.
 */
package com.bridatro.weather.activities;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    OpenSearchClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SearchLocationActivity.class);
        this.activity.startActivityForResult(intent, 115);
    }
}
