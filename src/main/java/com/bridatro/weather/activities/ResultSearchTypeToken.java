/*
 * Subclassing TypeToken keeps the ResultSearch type at runtime so Gson can parse into it; the
 * activity is only stored.
 */
package com.bridatro.weather.activities;

import com.google.gson.reflect.TypeToken;
import com.bridatro.weather.models.Location.ResultSearch;

class ResultSearchTypeToken extends TypeToken<ResultSearch> {
    final SearchLocationActivity activity;

    ResultSearchTypeToken(SearchLocationActivity activity) {
        this.activity = activity;
    }
}
