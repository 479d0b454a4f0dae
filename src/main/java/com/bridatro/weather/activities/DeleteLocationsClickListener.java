/*
 * Click handler for the delete button in MyLocationActivity that passes a position of -1 to the
 * adapter's delete confirmation.
 */
package com.bridatro.weather.activities;

import android.view.View;

class DeleteLocationsClickListener implements View.OnClickListener {
    final MyLocationActivity activity;

    DeleteLocationsClickListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // In delete mode the confirm dialog deletes the selected addresses; the position is unused.
        this.activity.adapter.confirmDelete(-1);
    }
}
