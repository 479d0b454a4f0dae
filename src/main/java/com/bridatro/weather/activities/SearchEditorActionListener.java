/*
 * Runs a server search when the keyboard's Search action is pressed, with the same steps as the
 * search button: hide the list and keyboard, then search the trimmed text.
 */
package com.bridatro.weather.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.utility.UtilsLib;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchLocationActivity activity;

    SearchEditorActionListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the default editor handling still applies; returning true
        // marks Search as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        this.activity.listView.setVisibility(View.GONE);
        UtilsLib.hideKeyboard(this.activity.getContext(), this.activity.searchInput);
        this.activity.searchOnServer(this.activity.searchInput.getText().toString().trim());
        return true;
    }
}
