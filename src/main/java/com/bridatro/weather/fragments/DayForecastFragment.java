/*
 * Builds a multi-day forecast screen from fragment arguments: a day list with ad slots mixed in, a
 * horizontal strip of days, and a line chart of each day's minimum and maximum temperature.
 * onCreateView inflates the layout and calls bindViews, which reads the arguments into days,
 * offset, timezone and address name and then builds all three views from them. The chart plots
 * each temperature minus the highest daily minimum, and per-set maps hand the label formatters the
 * rounded degrees back. Unit-change callbacks rebuild the adapters, because the unit flags are
 * fixed when each adapter is constructed.
 */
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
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

public class DayForecastFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    private ListView listView;
    private WeatherDetailsAdapter listAdapter;
    /**
     * Rows for listView: the days plus whatever ad slots WeatherUtils.insertAdSlots adds, so a row
     * position need not equal an index in days.
     */
    private ArrayList<Object> listItems = new ArrayList<>();
    /**
     * Replaced by the KEY_DAY argument in bindViews; the list, the day strip and the chart are all
     * built from it.
     */
    private ArrayList<DataDay> days = new ArrayList<>();
    /**
     * offset and timezone come from the arguments and are only passed on to the adapters.
     */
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
        // rootView must be set before bindViews, which finds every view through it.
        rootView =  inflater.inflate(R.layout.fragment_list_day, container, false);
        // Shared ad state: each view creation sets the flag and adds one to the session count.
        AdConfig.dailyScreenOpened = true;
        AdConfig.sessionCount += 1;
        bindViews();
        return rootView;
    }

    /**
     * Clearing first means ad slots from an earlier call are not kept when the rows are rebuilt
     * from days.
     */
    private void refreshListItems() {
        listItems.clear();
        listItems.addAll(days);
        WeatherUtils.insertAdSlots(listItems);
    }

    /**
     * The host must be an AppCompatActivity, since the context is cast to one for the toolbar.
     * Views are found first, then the banner is attached and the arguments read, and only then are
     * the list, strip and chart built, as they read days and timezone set here.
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

        // Arguments are required: getArguments() must be non-null and KEY_DAY must hold a list,
        // because days is used right after.
        Bundle bundle = getArguments();

        days = (ArrayList<DataDay>) bundle.getSerializable("KEY_DAY");
        offset = bundle.getInt("KEY_OFFSET");
        timezone = bundle.getString("KEY_TIMEZONE");
        addressName = bundle.getString("KEY_ADDRESS_NAME");
        addressNameView.setText(addressName);
        refreshListItems();

        listAdapter = new WeatherDetailsAdapter(getActivity(), null, listItems, timezone, offset, AdConfig.dayFragmentTag,isTemperatureEnabled(),isDistanceEnabled(),is12HourFormat());
        listView.setAdapter(listAdapter);
        // With no days the list is hidden and mainActivity gets the bg_1 background; populateChart
        // then returns early and the strip gets an empty adapter.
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


    /**
     * bannerLayout must already be found, which bindViews does before calling this.
     */
    public void loadBanner(){
        AdHelper.attachAd(bannerLayout, AdConfig.adViewBottom);
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        // A new adapter is made rather than refreshing the old one, because the unit and format
        // flags are only taken in the constructor.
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
        // DailyAdapter takes no distance flag, so only the list is rebuilt here.
        listAdapter = new WeatherDetailsAdapter(getActivity(), null, listItems, timezone, offset, AdConfig.dayFragmentTag,isTemperatureEnabled(),isDistanceEnabled(),is12HourFormat());
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

    }

    private void setupDayRecycler() {
        // Each call makes a new adapter and layout manager, so calling it again replaces the
        // strip's contents instead of adding to them.
        dayAdapter = new DailyAdapter(getContext(), days, timezone,isTemperatureEnabled(),null,null, R.layout.item_day);
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        dayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dayRecyclerView.setAdapter(dayAdapter);
        dayAdapter.notifyDataSetChanged();
    }


    private void populateChart() {
        // the chart needs at least one day to compute its bounds
        if (days.isEmpty()) {
            return;
        }

        // Arrays parallel to days: index i holds day i's rounded value.
        float maxTemps[] = new float[days.size()];
        float minTemps[] = new float[days.size()];

        // When the flag is set, values are used unconverted; otherwise they pass through
        // fahrenheitToCelsius first. Either way they are rounded, e.g. 71.6 becomes 72.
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

    private void styleChart(final LineChart chart, float[] maxTemps, float[] minTemps) {
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(false);


        // Bounds use the same shift as buildDataSets. Example: minimums 10, 12, 8 and maximums 20,
        // 22, 18 shift by 12 to -2, 0, -4 and 8, 10, 6, giving an axis from -5 to 11.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setAxisMaximum(findMax(subtractValue(maxTemps, findMax(minTemps)))+1);
        leftAxis.setAxisMinimum(findMin(subtractValue(minTemps, findMax(minTemps)))-1);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setEnabled(false);

        // disable right axis
        YAxis rightAxis = chart.getAxisRight();
        // No data set depends on the right axis, and it is disabled, so this fixed range does not
        // place any points.
        rightAxis.setTextColor(Color.RED);
        rightAxis.setAxisMaximum(50f);
        rightAxis.setAxisMinimum(-10f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setEnabled(false);


        // measureWidth reports the item's wanted width; half of it pads each side of the wrapper.
        View dayItem = inflateView(R.layout.item_day_view);
        chartWrapper.setPadding(measureWidth(dayItem)/2, 0, measureWidth(dayItem)/2,0);

        // Recycler width minus one item width, which matches the wrapper's two half-item paddings.
        chart.setMinimumWidth( measureWidth(dayRecyclerView) -  measureWidth(dayItem));
        // getDimension throws if the resource is missing; the chart then keeps its default minimum
        // height.
        try {
            chart.setMinimumHeight((int) getResources().getDimension(R.dimen._80sdp));
        }catch (Exception e){
            e.printStackTrace();
        }
        // These calls override earlier settings in this method: the chart ends with no pinch zoom,
        // no double-tap zoom and no scaling on either axis.
        chart.setDrawBorders(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.invalidate();

        // Data is built after the axis bounds are set; styleDataSets also reads chart.getData(),
        // which buildDataSets fills.
        styleDataSets(chart, maxTemps, minTemps);
    }


    /**
     * points must be non-empty, since index 0 is read first; populateChart's early return ensures
     * that for the chart arrays.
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
     * Same non-empty rule as findMax.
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
     * Returns a new array and leaves points unchanged, so the rounded temperatures stay available
     * for the label maps.
     */
    private float[] subtractValue(float[] points, float temp){
        float[] realPoints = new float[points.length];
        for(int i=0; i<points.length;i++){
            realPoints[i] = points[i]-temp;
        }
        return realPoints;
    }

    private void styleDataSets(LineChart chart, float[] maxTemps, float[] minTemps) {
        // Must run first so chart.getData() is non-null for the loop below.
        buildDataSets(chart, maxTemps, minTemps);

        chart.getData().setHighlightEnabled(false);
        // Cubic lines and fill are applied to every set on each call, including when existing sets
        // are updated in place.
        for (ILineDataSet set : chart.getData().getDataSets()) {
            LineDataSet lineSet = (LineDataSet) set;

            lineSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineSet.setDrawFilled(true);
        }
    }

    private void buildDataSets(LineChart chart, float[] maxTemps, float[] minTemps) {
        ArrayList<Entry> minEntries = new ArrayList<>();
        ArrayList<Entry> maxEntries = new ArrayList<>();

        // Both series shift by the highest minimum, so that minimum plots at zero and the two
        // lines keep their true gap.
        float[] realMinValues = subtractValue(minTemps, findMax(minTemps));
        float[] realMaxValues = subtractValue(maxTemps, findMax(minTemps));

        // Keys are shifted values and values are degrees. Equal keys within a series mean equal
        // temperatures, since every value shifts by the same amount, so overwriting one loses
        // nothing.
        Map<Float, Float> minDegreeMap = new HashMap<>();
        Map<Float, Float> maxDegreeMap = new HashMap<>();

        for (int i = 0; i < realMinValues.length; i++) {
            minDegreeMap.put(realMinValues[i], minTemps[i]);
            minEntries.add(new Entry(i, realMinValues[i]));
        }

        for (int i = 0; i < realMaxValues.length; i++) {
            maxDegreeMap.put(realMaxValues[i], maxTemps[i]);
            maxEntries.add(new Entry(i, realMaxValues[i]));
        }

        // Existing chart data is updated in place by replacing the entries and label maps of its
        // first two sets. Otherwise new sets are created.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // Indexes 0 and 1 are the minimum and maximum sets made by the else branch below.
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(minEntries);
            set2.setValues(maxEntries);
            // The labels read the maps of these values, not those of the first draw.
            set1.setValueFormatter(new MinTempLabelFormatter(this, minDegreeMap));
            set2.setValueFormatter(new MaxTempLabelFormatter(this, maxDegreeMap));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(minEntries, "DataSet 1");
            // set1 holds the minimums, set2 the maximums; both use the left axis whose bounds
            // styleChart set.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(true);
            set1.setDrawValues(true);
            set1.setValueFormatter(new MinTempLabelFormatter(this, minDegreeMap));

            // create a dataset and give it a type
            LineDataSet set2 = new LineDataSet(maxEntries, "DataSet 2");
            // Same left axis, so the maximum line is placed against the same bounds as the minimum
            // line.
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.YELLOW);
            set2.setCircleColor(Color.WHITE);
            set2.setLineWidth(0.5f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(ColorTemplate.getHoloBlue());
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setValueFormatter(new MaxTempLabelFormatter(this, maxDegreeMap));

            set2.setColor(set2.getColor());
            set1.setValueTextColor(set1.getColor());

            set1.setVisible(true);
            // create a data object with the datasets
            LineData data = new LineData(set1, set2);
            // Applied to every set, after set1's own value color is set above.
            data.setValueTextColor(Color.WHITE);
            // Label text size is 6dp converted to pixels for this device.
            data.setValueTextSize((float) UtilsLib.convertDPtoPixel(getContext(), 6));
            // set data
            chart.setData(data);
        }
    }

    /**
     * Inflated with no parent, so it takes no layout params from a container and is only used for
     * measuring.
     */
    private View inflateView(int layout) {
        return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
    }
    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0, so the view reports the width it wants
     * with no limit.
     */
    private int measureWidth(View v){
        v.measure(0, 0);
        return v.getMeasuredWidth();
    }

}// end of class
