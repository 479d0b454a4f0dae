/*
 * Handles local address search results for SearchLocationActivity. Results for a query other than
 * lastQuery are ignored, at most 50 are shown, and an empty local result hands the search to the
 * server.
 */
package com.bridatro.weather.activities;

import android.view.View;

import com.bridatro.weather.database.ApplicationModules.SearchLocalListener;
import com.bridatro.weather.models.Location.Address;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

class LocalSearchListener implements SearchLocalListener {
    final SearchLocationActivity activity;
    /**
     * The query this listener was made for; the server fallback uses it rather than the callback's
     * query.
     */
    final String searchQuery;

    LocalSearchListener(SearchLocationActivity activity, String searchQuery) {
        this.activity = activity;
        this.searchQuery = searchQuery;
    }

    public void onSuccess(String query, List<Address> list) {
        boolean isCurrentQuery = this.activity.lastQuery.equals(query);
        try {
            if (isCurrentQuery) {
                this.activity.results.clear();
                // Caps the list at 50: with 80 matches the first 50 are kept, and with exactly 50
                // all of them are copied.
                if (list.size() >= 50) {
                    this.activity.results.addAll(new ArrayList(list.subList(0, 50)));
                } else {
                    this.activity.results.addAll(list);
                }
                this.activity.showResults();
                // With no local match it falls back to searchOnServer with the same query and keeps
                // the results hidden.
                if (this.activity.results.isEmpty()) {
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.searchOnServer(this.searchQuery);
                    return;
                }
                this.activity.listView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure while filling or showing the results is only logged.
            DebugLog.loge(e);
        }
    }
}
