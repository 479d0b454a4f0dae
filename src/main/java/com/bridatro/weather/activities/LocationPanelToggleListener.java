package com.bridatro.weather.activities;

import android.view.View;

class LocationPanelToggleListener implements View.OnClickListener {
    final MyLocationActivity activity;

    LocationPanelToggleListener(MyLocationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Does nothing until the panel exists.
        if (this.activity.locationPanel != null) {
            if (this.activity.locationPanel.isOpened()) {
                this.activity.isPanelOpened = false;
                // 8 is GONE and 0 is VISIBLE, so the collapsed layout replaces the panel.
                this.activity.panelLayout.setVisibility(8);
                this.activity.collapsedLayout.setVisibility(0);
                this.activity.locationPanel.close(false);
                return;
            }
            // Opening leaves isPanelOpened and both layouts unchanged.
            this.activity.locationPanel.open(0);
        }
    }
}
