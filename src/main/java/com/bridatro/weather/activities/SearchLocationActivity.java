/*
 * Search screen that looks up places both in a local store of earlier searches and on a server,
 * and adds a picked place to the saved address list. searchSubject debounces queries by 400 ms and
 * delivers the latest one on the main thread to SearchQueryConsumer. searchLocal queries
 * ApplicationModules, while searchOnServer sends an HTTP request whose reply comes back through
 * onWeatherResult. That reply is saved under its query, and if it matches lastQuery while
 * serverPending is set, the local search is run again for lastQuery. results holds what
 * showResults displays, and onItemClick stores the chosen address unless an equal one is already
 * saved.
 */
package com.bridatro.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bridatro.weather.R;
import com.bridatro.weather.adapter.SearchResultAdapter;
import com.bridatro.weather.database.ApplicationModules;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.models.Location.ResultSearch;
import com.bridatro.weather.models.search.SearchAddress;
import com.bridatro.weather.models.search.SearchAddressEntity;
import com.bridatro.weather.network.HttpRequester;
import com.bridatro.weather.network.RequestType;
import com.bridatro.weather.network.UrlBuilder;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.OnItemClickListener;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class SearchLocationActivity extends BaseActivity implements OnItemClickListener
{
    View searchContainer;
    View progressBar;
    EditText searchInput;
    TextView recentLabel;
    ListView listView;
    private ImageView closeButton;
    /**
     * Receives query strings; its debounced stream is set up once in setupSearchStream.
     */
    PublishSubject<String> searchSubject;
    ArrayList<Address> results = new ArrayList<>();
    private SearchResultAdapter adapter;
    /**
     * lastQuery is compared with each server reply's query to decide whether that reply is the one
     * still wanted, while pendingQuery holds the text last sent to the server.
     */
    String lastQuery = "";
    String pendingQuery = "";
    boolean isKeyboardShown = false;
    /**
     * True between sending a server request and handling the matching reply; it lets that reply
     * trigger the refreshed local search only once.
     */
    boolean serverPending = false;
    private Handler handler;
    /**
     * Posted by resetTimeout to run 10 seconds after the latest server request.
     */
    Runnable timeoutTask = new SearchTimeoutTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Null is passed instead of savedInstanceState, so the base class is given no saved state
        // to restore.
        super.onCreate(null);
        setContentView(R.layout.activity_search_location);

        initViews();
    }

    private void initViews()
    {
        searchContainer = findViewById(R.id.container_search);
        progressBar = findViewById(R.id.progressBar);
        closeButton = findViewById(R.id.iv_close);
        recentLabel = findViewById(R.id.tv_recent_address_searched);
        searchInput = findViewById(R.id.et_search_location);
        listView = findViewById(R.id.lv_search_location);

        recentLabel.setVisibility(View.GONE);

        setupSearchStream();
        waitForLayout();


        closeButton.setOnClickListener(new SearchClearClickListener(this));
        recentLabel.setOnClickListener(new SearchButtonClickListener(this));

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    private void setupSearchStream()
    {
        // debounce lets a value through only after 400 ms with no newer one, so entering "par" and
        // then "pari" 200 ms apart emits only "pari"; observeOn moves the consumer to the main
        // thread so it can update views.
        searchSubject = PublishSubject.create();
        searchSubject.debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchQueryConsumer(this));
    }

    private void waitForLayout()
    {
        // Registers KeyboardLayoutListener to run on each global layout pass of the search
        // container.
        searchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    public void showResults()
    {
        // A new adapter is built around the current results on every call instead of updating the
        // old one.
        adapter = new SearchResultAdapter(this, results, this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    final void searchLocal(final String text)
    {
        // Skips the local lookup when the text equals the query most recently sent to the server.
        if (!pendingQuery.equals(text))
        {
            DebugLog.loge("searchLocal");
            ApplicationModules.getInstants().searchLocal(SearchLocationActivity.this, text, new LocalSearchListener(SearchLocationActivity.this, text));
        }
    }

    final void searchOnServer(final String text)
    {
        // Without a network a toast is shown, and pendingQuery, the progress bar and serverPending
        // stay as they were.
        if (WeatherUtils.isNetworkConnected(this))
        {
            pendingQuery = text;
            progressBar.setVisibility(View.VISIBLE);
            serverPending = true;
            DebugLog.loge("searchOnServer");
            // The query text goes in as the last argument; onWeatherResult treats its customData
            // as that query.
            new HttpRequester().get(UrlBuilder.buildAddressSearchUrl(text),
                    "SEARCH_ADDRESS", true, this,
                    RequestType.LOCATION_REQUEST, text);
            resetTimeout();
        } else
        {
            Toast.makeText(getContext(), getString(R.string.network_not_found), Toast.LENGTH_LONG).show();
        }
    }

    public void resetTimeout()
    {
        // The Handler is created lazily on the first call, bound to the calling thread's looper.
        // Removing the old callback first keeps a single pending timeout, so each new request
        // restarts the 10000 ms countdown instead of adding a second one.
        if (handler == null)
        {
            handler = new Handler();
        }
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 10000);
    }

    private void saveResults(String stringSearch, ResultSearch resultSearch)
    {
        // Nothing is saved for a null or empty query, or when the reply has no result list.
        if (stringSearch != null && !stringSearch.isEmpty()
                &&
                resultSearch != null && resultSearch.getResults() != null)
        {
            SearchAddress searchAddress = new SearchAddress();
            // The query is stored with diacritics stripped and used as the key of the saved
            // search.
            searchAddress.key = WeatherUtils.stripDiacritics(stringSearch);


            List<SearchAddressEntity> searchAddressEntityList = new ArrayList<>();
            for (int k = 0; k < resultSearch.getResults().size(); k++)
            {
                // Each result is converted in its own try, so an entry lacking geometry or
                // location is skipped while the rest are still saved.
                try
                {
                    Address address = resultSearch.getResults().get(k);

                    SearchAddressEntity searchAddressEntity = new SearchAddressEntity();

                    searchAddressEntity.address_name = address.getFormatted_address();
                    searchAddressEntity.country_name = "";

                    searchAddressEntity.latitude = address.getGeometry().getLocation().getLat();
                    searchAddressEntity.longitude = address.getGeometry().getLocation().getLng();

                    searchAddressEntityList.add(searchAddressEntity);

                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            searchAddress.results = searchAddressEntityList;

            ApplicationModules.getInstants().saveAddressSearched(this, searchAddress);
        }
    }

    @Override
    public synchronized void finishOnce()
    {
        closeScreen();
    }

    private void closeScreen()
    {
        finish();
    }

    @Override
    public void onWeatherResult(RequestType requestType, String jsonString, String
            customData)
    {
        super.onWeatherResult(requestType, jsonString, customData);

        DebugLog.logd("searchText: " + customData);

        // Only location replies are handled. Any reply that parses is saved, but only the one
        // matching lastQuery while serverPending is set triggers a fresh local search, and
        // clearing the flag makes that happen once.
        if (requestType.equals(RequestType.LOCATION_REQUEST))
        {
            ResultSearch resultSearch = parseResponse(jsonString);
            if (resultSearch != null)
            {
                saveResults(customData, resultSearch);
                if (customData.equals(lastQuery) && serverPending)
                {
                    serverPending = false;
                    ApplicationModules.getInstants().searchLocal(this, lastQuery, new SearchResultToastListener(this));
                }
            }

        }
    }

    /**
     * Parses in two steps, text to JsonObject and then to ResultSearch through the type token; any
     * failure is printed and yields null, which onWeatherResult treats as no result.
     */
    private ResultSearch parseResponse(String jsonResponse)
    {
        ResultSearch resultSearch = null;

        try
        {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(jsonResponse, JsonObject.class);
            resultSearch = gson.fromJson(jsonObject, new ResultSearchTypeToken(this).getType());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return resultSearch;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongPressed)
    {
        switch (view.getId())
        {
            case R.id.ll_item_search:
                boolean isSame = false;
                // The chosen result is compared, ignoring case, with each saved address's
                // formatted address; a saved entry without one never counts as a match.
                if (Preference.getAddressList(SearchLocationActivity.this) != null)
                {
                    for (int k = 0; k < Preference.getAddressList(SearchLocationActivity.this).size(); k++)
                    {
                        Address address = Preference.getAddressList(SearchLocationActivity.this).get(k);
                        boolean valid = address.getFormatted_address() != null;
                        if (results.get(position).getFormatted_address().equalsIgnoreCase(address.getFormatted_address()) & valid)
                        {
                            isSame = true;
                            break;
                        }
                    }
                }
                // A new address is saved and returned with RESULT_OK under KEY_ADD_ADDRESS_SEARCH;
                // for a duplicate nothing is saved and no result is set, yet the screen still
                // closes.
                if (!isSame)
                {
                    Preference.addDataBase(this, results.get(position));
                    final Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    intent.putExtra("KEY_ADD_ADDRESS_SEARCH", results.get(position));
                }
                finish();
        }
    }

}
