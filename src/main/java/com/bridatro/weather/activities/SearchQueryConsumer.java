/*
 * RxJava consumer that runs a local address search for each non-empty query string it receives.
 */
package com.bridatro.weather.activities;

import io.reactivex.functions.Consumer;

class SearchQueryConsumer implements Consumer<String> {
    final SearchLocationActivity activity;

    SearchQueryConsumer(SearchLocationActivity activity) {
        this.activity = activity;
    }

    public void accept(String s) {
        // Null or empty queries never reach searchLocal.
        if (s != null && !s.isEmpty()) {
            this.activity.searchLocal(s);
        }
    }
}
