/*
 * Timeout for a server address search. If the search is still pending, it stops waiting and falls
 * back to a local search on the trimmed input.
 */
package com.bridatro.weather.activities;

import android.view.View;

import com.utility.DebugLog;

class SearchTimeoutTask implements Runnable {
    final SearchLocationActivity activity;

    SearchTimeoutTask(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Does nothing once the search has already cleared serverPending.
        if (this.activity.serverPending) {
            // Cleared first, so a second run does nothing.
            this.activity.serverPending = false;
            DebugLog.loge("Time out search address");
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.searchLocal(this.activity.searchInput.getText().toString().trim());
            this.activity.pendingQuery = "";
        }
    }
}
