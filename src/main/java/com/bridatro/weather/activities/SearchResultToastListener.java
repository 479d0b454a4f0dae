/*
 * Handles server address search results. It always hides the progress bar and list and clears
 * pendingQuery, then shows the results only when the input text still equals the query, with a
 * no-result toast when none came back.
 */
package com.bridatro.weather.activities;

import android.view.View;

import com.bridatro.weather.R;
import com.bridatro.weather.database.ApplicationModules.SearchLocalListener;
import com.bridatro.weather.models.Location.Address;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.List;

class SearchResultToastListener implements SearchLocalListener {
    final SearchLocationActivity activity;

    SearchResultToastListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String query, List<Address> list) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.listView.setVisibility(View.GONE);
        this.activity.pendingQuery = "";
        // The match is exact, so input that changed after the search began drops these results.
        if (this.activity.searchInput.getText().toString().equals(query)) {
            try {
                this.activity.results.clear();
                this.activity.results.addAll(list);
                this.activity.showResults();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (this.activity.results.isEmpty()) {
                UtilsLib.showToast(this.activity.getContext(), this.activity.getString(R.string.lbl_no_result_found));
            }
        }
    }
}
