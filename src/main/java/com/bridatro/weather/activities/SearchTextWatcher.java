package com.bridatro.weather.activities;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchLocationActivity activity;

    SearchTextWatcher(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // currentQuery holds the raw, untrimmed text. LocalSearchListener drops results whose
        // query no longer matches it.
        this.activity.currentQuery = this.activity.searchEditText.getText().toString();
        // Empty text clears results at once and is never passed on to searchSubject.
        if (this.activity.searchEditText.getText().toString().isEmpty()) {
            this.activity.resultLayout.setVisibility(8);
            this.activity.addresses.clear();
            this.activity.updateResultList();
            return;
        }
        this.activity.searchSubject.b_(this.activity.searchEditText.getText().toString());
    }

    public void afterTextChanged(Editable editable) {
    }
}
