/*
 * Watches the search field. On each text change it either clears the results when the field is
 * empty or feeds the text to searchSubject for searching.
 */
package com.bridatro.weather.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchLocationActivity activity;

    SearchTextWatcher(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // lastQuery holds the raw, untrimmed text. LocalSearchListener drops results whose
        // query no longer matches it.
        this.activity.lastQuery = this.activity.searchInput.getText().toString();
        // Empty text resets the list and skips searchSubject, so no search runs for an empty
        // field.
        if (this.activity.searchInput.getText().toString().isEmpty()) {
            this.activity.listView.setVisibility(View.GONE);
            this.activity.results.clear();
            this.activity.showResults();
            return;
        }
        this.activity.searchSubject.onNext(this.activity.searchInput.getText().toString());
    }

    public void afterTextChanged(Editable editable) {
    }
}
