/*
 * Handles the search button: it hides the result list and the keyboard, then starts a server
 * search for the input text.
 */
package com.bridatro.weather.activities;

import android.view.View;

import com.utility.UtilsLib;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchLocationActivity activity;

    SearchButtonClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.listView.setVisibility(View.GONE);
        UtilsLib.hideKeyboard(this.activity.getContext(), this.activity.searchInput);
        // The query is trimmed, so surrounding spaces never reach searchOnServer.
        this.activity.searchOnServer(this.activity.searchInput.getText().toString().trim());
    }
}
