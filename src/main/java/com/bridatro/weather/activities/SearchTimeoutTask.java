package com.bridatro.weather.activities;

import com.utility.DebugLog;

class SearchTimeoutTask implements Runnable {
    final SearchLocationActivity activity;

    SearchTimeoutTask(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Does nothing once the search has already cleared isSearching.
        if (this.activity.isSearching) {
            this.activity.isSearching = false;
            DebugLog.loge("Time out search address");
            this.activity.progressView.setVisibility(8);
            // On timeout it falls back to local search on the trimmed text and clears
            // pendingQuery.
            this.activity.searchLocalAddress(this.activity.searchEditText.getText().toString().trim());
            this.activity.pendingQuery = "";
        }
    }
}
