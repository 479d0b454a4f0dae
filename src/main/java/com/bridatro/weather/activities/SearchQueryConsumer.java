package com.bridatro.weather.activities;

class SearchQueryConsumer implements b.a.d.d<String> {
    final SearchLocationActivity activity;

    SearchQueryConsumer(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void a(String s) {
        // Null or empty queries never reach searchLocalAddress.
        if (s != null && !s.isEmpty()) {
            this.activity.searchLocalAddress(s);
        }
    }
}
