package com.bridatro.weather.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.bridatro.weather.R;
import com.bridatro.weather.adapter.DailyAdapter;
import com.bridatro.weather.adapter.WeatherDetailsAdapter;
import com.bridatro.weather.models.weather.DataDay;
import com.bridatro.weather.util.AdHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a multi-day forecast as a list, a horizontal strip of day cells and a two-line min/max
 * temperature chart. All data comes from the fragment arguments.
 */
public class DayForecastFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    private ListView listView;
    private WeatherDetailsAdapter listAdapter;
    /**
     * Adapter-backed copy of days. refreshListItems refills it in place, so an adapter already
     * holding this list sees the new contents.
     */
    private ArrayList<Object> listItems = new ArrayList<>();
    private ArrayList<DataDay> days = new ArrayList<>();
    private int offset = 0;
    private String timezone;

    private DailyAdapter dayAdapter;
    private RecyclerView dayRecyclerView;
    private LinearLayout bannerLayout;
    private LineChart dayChart;
    private LinearLayout chartWrapper;
    private String addressName;
    private TextView addressNameView;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_list_day, container, false);
        // These static values are updated every time the view is created, including when the view
        // is recreated after rotation or a return from the back stack.
        AdConfig.dailyScreenOpened = true;
        AdConfig.sessionCount += 1;
        bindViews();
        return rootView;
    }

    private void refreshListItems() {
        listItems.clear();
        listItems.addAll(days);
        WeatherUtils.insertAdSlots(listItems);
    }

    /**
     * Requires the host to be an AppCompatActivity, because the toolbar is installed as its action
     * bar.
     */
    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar_daily);
        addressNameView = rootView.findViewById(R.id.tv_address_name);

        listView = rootView.findViewById(R.id.lvDay);

        bannerLayout = rootView.findViewById(R.id.ll_banner_bottom);

        dayRecyclerView = rootView.findViewById(R.id.rvDay);

        dayChart = rootView.findViewById(R.id.chart_day);
        chartWrapper= rootView.findViewById(R.id.chart_day_wrapper);

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadBanner();

        // Arguments must be set and must contain KEY_DAY. days is replaced by that list and is
        // then used by refreshListItems and both adapters.
        Bundle bundle = getArguments();

        days = (ArrayList<DataDay>) bundle.getSerializable("KEY_DAY");
        // Bundle.getInt returns 0 when KEY_OFFSET is absent.
        offset = bundle.getInt("KEY_OFFSET");
        timezone = bundle.getString("KEY_TIMEZONE");
        addressName = bundle.getString("KEY_ADDRESS_NAME");
        addressNameView.setText(addressName);
        refreshListItems();

        listAdapter = new WeatherDetailsAdapter(getActivity(), null, listItems, timezone, offset, AdConfig.dayFragmentTag,isTemperatureEnabled(),isDistanceEnabled(),is12HourFormat());
        listView.setAdapter(listAdapter);
        // An empty forecast hides the list and switches to a stock background. populateChart also
        // returns early in this case.
        if (listItems.size() == 0) {
            listView.setVisibility(View.GONE);
            mainActivity.setHomeBackground(R.drawable.bg_1);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        listAdapter.notifyDataSetChanged();

        setupDayRecycler();
        populateChart();


    }


    public void loadBanner(){
        AdHelper.attachAd(bannerLayout, AdConfig.adViewBottom);
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        listAdapter = new WeatherDetailsAdapter(getActivity(), null, listItems, timezone, offset, AdConfig.dayFragmentTag,isTemperatureEnabled(),isDistanceEnabled(),is12HourFormat());
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // The day strip and the chart show temperatures too, in the unit they were built with.
        setupDayRecycler();
        populateChart();
    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        listAdapter = new WeatherDetailsAdapter(getActivity(), null, listItems, timezone, offset, AdConfig.dayFragmentTag,isTemperatureEnabled(),isDistanceEnabled(),is12HourFormat());
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

    }

    private void setupDayRecycler() {
        dayAdapter = new DailyAdapter(getContext(), days, timezone,isTemperatureEnabled(),null,null, R.layout.item_day);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        dayRecyclerView.setLayoutManager(layoutManager);
        dayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dayRecyclerView.setAdapter(dayAdapter);
        dayAdapter.notifyDataSetChanged();
    }


    /**
     * Chart values are rounded to whole degrees. The later shift by a whole number therefore stays
     * exact, and the shifted values still match the label map keys.
     */
    private void populateChart() {
        // the chart needs at least one day to compute its bounds
        if (days.isEmpty()) {
            return;
        }

        float maxTemps[] = new float[days.size()];
        float minTemps[] = new float[days.size()];

        // When the flag is false, the stored values are first converted with fahrenheitToCelsius.
        // Either way they are rounded, e.g. 71.6 becomes 72.
        if (isTemperatureEnabled()) {
            for (int i = 0; i < days.size(); i++) {
                maxTemps[i] = Math.round(days.get(i).getTemperatureMax());
                minTemps[i] = Math.round(days.get(i).getTemperatureMin());
            }
        } else {
            for (int i = 0; i < days.size(); i++) {
                maxTemps[i] = Math.round(WeatherUtils.fahrenheitToCelsius(days.get(i).getTemperatureMax()));
                minTemps[i] = Math.round(WeatherUtils.fahrenheitToCelsius(days.get(i).getTemperatureMin()));
            }
        }

        styleChart(dayChart, maxTemps, minTemps);
        dayChart.setVisibility(View.VISIBLE);

    }

    /**
     * Applies fixed styling, sizes the chart against the day strip, then attaches the data. The
     * touch settings near the end override the earlier ones, which leaves pinch, double-tap and
     * axis scaling off.
     */
    private void styleChart(final LineChart chart, float[] maxTemps, float[] minTemps) {
        chart.getDescription().d(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        com.github.mikephil.charting.c.e l = chart.getLegend();
        l.a(com.github.mikephil.charting.c.h.CIRCLE);
        l.e(11f);
        l.b(Color.WHITE);
        l.a(com.github.mikephil.charting.c.l.BOTTOM);
        l.a(com.github.mikephil.charting.c.i.LEFT);
        l.a(com.github.mikephil.charting.c.j.HORIZONTAL);
        l.a(false);
        l.d(false);
        com.github.mikephil.charting.c.p xAxis = chart.getXAxis();
        xAxis.e(11f);
        xAxis.b(Color.WHITE);
        xAxis.a(true);
        xAxis.b(true);
        xAxis.d(false);


        com.github.mikephil.charting.c.r leftAxis = chart.getAxisLeft();
        leftAxis.b(com.github.mikephil.charting.j.a_2.a());
        // Bounds use the same shifted units as the plotted entries, with one degree of margin.
        // Example: mins 10,12,8 and maxes 20,22,18 shift by 12 to -2,0,-4 and 8,10,6, which gives
        // 11 and -5.
        leftAxis.b(findMax(subtractValue(maxTemps, findMax(minTemps)))+1);
        leftAxis.a(findMin(subtractValue(minTemps, findMax(minTemps)))-1);
        leftAxis.a(false);
        leftAxis.c(true);
        leftAxis.d(false);

        // disable right axis
        com.github.mikephil.charting.c.r rightAxis = chart.getAxisRight();
        rightAxis.b(Color.RED);
        rightAxis.b(50f);
        rightAxis.a(-10f);
        rightAxis.a(false);
        rightAxis.e(false);
        rightAxis.c(false);
        rightAxis.d(false);


        // Inflated without a parent and measured unconstrained, so this is the cell's natural
        // width, not its laid-out width.
        View dayItem = inflateView(R.layout.item_day_view);
        // Half a cell of padding on each side, plus a chart one cell narrower than the strip,
        // keeps the chart's ends half a cell in from the strip's edges.
        chartWrapper.setPadding(measureWidth(dayItem)/2, 0, measureWidth(dayItem)/2,0);

        chart.setMinimumWidth( measureWidth(dayRecyclerView) -  measureWidth(dayItem));
        // If this lookup fails, the chart only keeps its default minimum height.
        try {
            chart.setMinimumHeight((int) getResources().getDimension(R.dimen._80sdp));
        }catch (Exception e){
            e.printStackTrace();
        }
        chart.setDrawBorders(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.invalidate();

        styleDataSets(chart, maxTemps, minTemps);
    }


    /**
     * Precondition: points must be non-empty, or points[0] throws. The empty check in
     * populateChart guarantees this. On ties the returned value is the same whichever index wins.
     */
    private float findMax(float[] points){
        float max = points[0];
        for(int i=0; i<points.length;i++){
            if(points[i]>=max){
                max=points[i];
            }
        }
        return max;
    }


    /**
     * Same non-empty precondition as findMax.
     */
    private float findMin(float[] points){
        float min = points[0];
        for(int i=0; i<points.length;i++){
            if(points[i]<=min) {
                min = points[i];
            }
        }
        return min;
    }


    /**
     * Returns a new array and leaves the input unchanged.
     */
    private float[] subtractValue(float[] points, float temp){
        float[] realPoints = new float[points.length];
        for(int i=0; i<points.length;i++){
            realPoints[i] = points[i]-temp;
        }
        return realPoints;
    }

    private void styleDataSets(LineChart chart, float[] maxTemps, float[] minTemps) {
        // Must run first, because chart.getData() is only non-null after buildDataSets has set it.
        buildDataSets(chart, maxTemps, minTemps);

        ((com.github.mikephil.charting.d.l) chart.getData()).a(false);
        for (com.github.mikephil.charting.g.b.e set : ((com.github.mikephil.charting.d.l) chart.getData())
                .i()) {
            com.github.mikephil.charting.d.m lineSet = (com.github.mikephil.charting.d.m) set;

            lineSet.a(com.github.mikephil.charting.d.n.CUBIC_BEZIER);
            lineSet.f(true);
        }
    }

    /**
     * Plots both series shifted down by the highest minimum, so the top of the min line sits at 0.
     * The maps turn a shifted y back into the real degree for labels. Every value is shifted by
     * the same amount, so duplicate keys always map to the same degree.
     */
    private void buildDataSets(LineChart chart, float[] maxTemps, float[] minTemps) {
        ArrayList<com.github.mikephil.charting.d.j> entries1 = new ArrayList<>();
        ArrayList<com.github.mikephil.charting.d.j> entries2 = new ArrayList<>();

        float[] realMinValues = subtractValue(minTemps, findMax(minTemps));
        float[] realMaxValues = subtractValue(maxTemps, findMax(minTemps));

        Map<Float, Float> minDegreeMap = new HashMap<>();
        Map<Float, Float> maxDegreeMap = new HashMap<>();

        for (int i = 0; i < realMinValues.length; i++) {
            minDegreeMap.put(realMinValues[i], minTemps[i]);
            entries1.add(new com.github.mikephil.charting.d.j(i, realMinValues[i]));
        }

        for (int i = 0; i < realMaxValues.length; i++) {
            maxDegreeMap.put(realMaxValues[i], maxTemps[i]);
            entries2.add(new com.github.mikephil.charting.d.j(i, realMaxValues[i]));
        }

        // Existing chart data is updated in place by replacing the entries and label maps of its
        // first two sets. Otherwise new sets are created.
        if (chart.getData() != null &&
                ((com.github.mikephil.charting.d.l) chart.getData()).d() > 0) {
            com.github.mikephil.charting.d.m set1 = (com.github.mikephil.charting.d.m) ((com.github.mikephil.charting.d.l) chart
                    .getData()).a(0);
            com.github.mikephil.charting.d.m set2 = (com.github.mikephil.charting.d.m) ((com.github.mikephil.charting.d.l) chart
                    .getData()).a(1);
            set1.a(entries1);
            set2.a(entries2);
            // The labels read the maps of these values, not those of the first draw.
            set1.a(new MinTempLabelFormatter(this, minDegreeMap));
            set2.a(new MaxTempLabelFormatter(this, maxDegreeMap));
            ((com.github.mikephil.charting.d.l) chart.getData()).b();
            chart.h();
        } else {
            // create a dataset and give it a type
            com.github.mikephil.charting.d.m set1 = new com.github.mikephil.charting.d.m(entries1, "DataSet 1");
            set1.a(com.github.mikephil.charting.c.s.LEFT);
            set1.c(com.github.mikephil.charting.j.a_2.a());
            set1.h(Color.WHITE);
            set1.f(1f);
            set1.e(3f);
            set1.j(65);
            set1.i(com.github.mikephil.charting.j.a_2.a());
            set1.a(Color.rgb(244, 117, 117));
            set1.e(false);
            set1.d(true);
            set1.b(true);
            set1.a(new MinTempLabelFormatter(this, minDegreeMap));

            // create a dataset and give it a type
            com.github.mikephil.charting.d.m set2 = new com.github.mikephil.charting.d.m(entries2, "DataSet 2");
            set2.a(com.github.mikephil.charting.c.s.LEFT);
            set2.c(Color.YELLOW);
            set2.h(Color.WHITE);
            set2.f(0.5f);
            set2.e(3f);
            set2.j(65);
            set2.i(com.github.mikephil.charting.j.a_2.a());
            set2.e(false);
            set2.a(Color.rgb(244, 117, 117));
            set2.a(new MaxTempLabelFormatter(this, maxDegreeMap));

            set2.c(set2.F());
            set1.b(set1.F());

            set1.c(true);
            // create a data object with the datasets
            com.github.mikephil.charting.d.l data = new com.github.mikephil.charting.d.l(set1, set2);
            data.b(Color.WHITE);
            data.a((float) UtilsLib.convertDPtoPixel(getContext(), 6));
            // set data
            chart.setData(data);
        }
    }

    private View inflateView(int layout) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(layout, null);
        return v;
    }
    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the result is the view's preferred width
     * regardless of any parent.
     */
    private int measureWidth(View v){
        v.measure(0, 0);
        return v.getMeasuredWidth();
    }

}// end of class
