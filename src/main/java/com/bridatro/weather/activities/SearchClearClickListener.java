/*
 * Handles the clear button in three ways: text that is not empty is cleared; with empty text, an
 * open keyboard is hidden, otherwise the screen goes back.
 */
package com.bridatro.weather.activities;

import android.view.View;

import com.utility.UtilsLib;

class SearchClearClickListener implements View.OnClickListener {
    final SearchLocationActivity activity;

    SearchClearClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.searchInput.getText().toString().isEmpty()) {
            // Set by KeyboardLayoutListener when the root view is more than 200 pixels taller than
            // the search container.
            if (this.activity.isKeyboardShown) {
                UtilsLib.hideKeyboard(this.activity.getContext(), this.activity.searchInput);
            } else {
                this.activity.onBackPressed();
            }
        } else {
            this.activity.searchInput.setText("");
        }
    }
}
