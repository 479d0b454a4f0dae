/*
 * Shows the hourly forecast from the fragment arguments three ways: a vertical list with ad slots
 * mixed in, a horizontal strip of hours, and a line chart under the strip. bindViews reads the
 * arguments into hours, timezone and offset, copies hours into items, then builds the list
 * adapter, the strip and the chart in that order. The chart plots each hour's rounded temperature
 * shifted down by the lowest one, and HourTempFormatter maps each shifted value back to the real
 * temperature for its label. The unit and time-format callbacks rebuild the views that depend on
 * the changed setting from the stored hours.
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
import com.bridatro.weather.adapter.HourlyAdapter;
import com.bridatro.weather.adapter.WeatherDetailsAdapter;
import com.bridatro.weather.models.weather.DataHour;
import com.bridatro.weather.util.AdHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HourlyWeatherFragment extends BaseFragment {
    private View rootView;
    private Toolbar toolbar;
    private TextView addressView;
    private TextView timeView;
    private ListView hourList;
    private LinearLayout bannerLayout;
    private WeatherDetailsAdapter listAdapter;
    private String timezone;
    private String addressName;
    private RecyclerView hourRecycler;
    private HourlyAdapter recyclerAdapter;
    private LineChart chart;
    private LinearLayout chartWrapper;
    /**
     * The rows shown by the list: every DataHour from hours plus the ad slots
     * WeatherUtils.insertAdSlots adds; refreshItems rebuilds it.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Hourly data from the KEY_HOURLY argument; the strip and the chart read it directly, without
     * ad slots.
     */
    private ArrayList<DataHour> hours = new ArrayList<>();
    /**
     * Read from KEY_OFFSET and handed to both the list adapter and the strip adapter.
     */
    private int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_hourly, container, false);
        // Marks in the shared AdConfig that this screen was opened and counts one more session
        // each time the view is created.
        AdConfig.hourlyScreenOpened = true;
        AdConfig.sessionCount = AdConfig.sessionCount + 1;
        bindViews();
        return rootView;
    }

    private void refreshItems() {
        // A null hours leaves items as it was.
        if (hours != null) {
            // Clearing first keeps a repeat call from doubling rows; ad slots are added to items
            // only, so the hours list itself is not given them.
            this.items.clear();
            this.items.addAll(hours);
            WeatherUtils.insertAdSlots(this.items);
        }
    }

    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar_hourly);
        addressView = rootView.findViewById(R.id.tv_address_name);
        timeView = rootView.findViewById(R.id.tv_hourly_time);
        hourList = rootView.findViewById(R.id.lvHour);
        bannerLayout = rootView.findViewById(R.id.ll_banner_bottom);
        hourRecycler = rootView.findViewById(R.id.rvHour);
        chart = rootView.findViewById(R.id.chart_hour);
        chartWrapper = rootView.findViewById(R.id.chart_hour_wrapper);
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyBanner();
        // getArguments must be set: the hours list, timezone, offset and address name are all read
        // from it.
        Bundle arguments = getArguments();
        hours = (ArrayList<DataHour>) arguments.getSerializable("KEY_HOURLY");
        // items must be filled before the adapter below is created, since the adapter is given
        // that list.
        refreshItems();
        timezone = arguments.getString("KEY_TIMEZONE");
        offset = arguments.getInt("KEY_OFFSET");
        addressName = arguments.getString("KEY_ADDRESS_NAME");
        addressView.setText(addressName);
        timeView.setText(getContext().getString(R.string.title_hourly_weather));
        listAdapter = new WeatherDetailsAdapter(getActivity(), items, null, timezone, offset, AdConfig.hourFragmentTag, isTemperatureEnabled(), isDistanceEnabled(), is12HourFormat());
        hourList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // With no rows the list is hidden and the host's home background is set to bg_1.
        if (items.size() == 0) {
            hourList.setVisibility(View.GONE);
            this.mainActivity.setHomeBackground(R.drawable.bg_1);
        } else {
            hourList.setVisibility(View.VISIBLE);
        }
        // The strip is set up before the chart because styleChart measures hourRecycler to size
        // the chart.
        setupRecycler();
        setupChart();
    }

    public void applyBanner() {
        AdHelper.attachAd(bannerLayout, AdConfig.adViewBottom);
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        // A new adapter is built rather than updated because the unit and format flags are given
        // to its constructor.
        listAdapter = new WeatherDetailsAdapter(getActivity(), items, null, timezone, offset, AdConfig.hourFragmentTag, isTemperatureEnabled(), isDistanceEnabled(), is12HourFormat());
        hourList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // The hour strip and the chart keep the unit they were built with, so they are built again.
        setupRecycler();
        setupChart();
    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        // This is the same rebuild as onTemperatureUnitChanged, so fresh flags are picked up.
        listAdapter = new WeatherDetailsAdapter(getActivity(), items, null, timezone, offset, AdConfig.hourFragmentTag, isTemperatureEnabled(), isDistanceEnabled(), is12HourFormat());
        hourList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        this.listAdapter = new WeatherDetailsAdapter(getActivity(), items, null, timezone, offset, AdConfig.hourFragmentTag, isTemperatureEnabled(), isDistanceEnabled(), is12HourFormat());
        this.hourList.setAdapter(this.listAdapter);
        this.listAdapter.notifyDataSetChanged();
        // The hour strip keeps the clock format it was built with.
        setupRecycler();
    }

    private void setupRecycler() {
        recyclerAdapter = new HourlyAdapter(getContext(), hours, offset, isTemperatureEnabled(), is12HourFormat(), null, null);
        hourRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        hourRecycler.setItemAnimator(new DefaultItemAnimator());
        hourRecycler.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }

    private void setupChart() {
        // Both arrays have one slot per hour, so index k in temps, baseline and the chart entries
        // is the same hour.
        float[] temps = new float[hours.size()];
        float[] baseline = new float[hours.size()];

        // The second series is a flat line at the lowest temperature.
        if(isTemperatureEnabled()) {
            // When isTemperatureEnabled is true the stored temperature is used as is, and it is
            // rounded to a whole degree, e.g. 22.6 becomes 23.
            for (int index = 0; index < hours.size(); index++) {
                temps[index] = (float)Math.round(hours.get(index).getTemperature());
            }

            for (int index = 0; index < temps.length; index++) {
                // Every slot gets the same minimum, e.g. temps 20, 23, 21 give baseline 20, 20,
                // 20.
                baseline[index] = minValue(temps);
            }
        } else {
            for (int index = 0; index < hours.size(); index++) {
                // The else branch converts with fahrenheitToCelsius before the same rounding.
                temps[index] = (float)Math.round(WeatherUtils.fahrenheitToCelsius(hours.get(index).getTemperature()));
            }

            for (int index = 0; index < temps.length; index++) {
                baseline[index] = minValue(temps);
            }
        }

        styleChart(chart, temps, baseline);
        chart.setVisibility(View.VISIBLE);
    }

    /**
     * Sets chart behaviour, styles the legend and axes and then disables them, fits the left axis
     * to the shifted data, sizes the chart to the hour strip, and loads the data last.
     */
    private void styleChart(LineChart chart, float[] temps, float[] baseline) {
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextSize(11f);
        legend.setTextColor(Color.WHITE);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Both series are shifted down by the baseline value, so the axis spans them with one unit
        // of margin: temps 20, 23, 21 over baseline 20 shift to 0, 3, 1, giving a maximum of 4 and
        // a minimum of 0 − 1 = −1.
        leftAxis.setAxisMaximum(maxValue(subtractScalar(temps, maxValue(baseline))) + 1f);
        leftAxis.setAxisMinimum(minValue(subtractScalar(baseline, maxValue(baseline))) - 1f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(Color.RED);
        // The right axis has a fixed range, but neither series depends on it, since both data sets
        // use the left axis.
        rightAxis.setAxisMaximum(50f);
        rightAxis.setAxisMinimum(-10f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setEnabled(false);
        // A standalone item_hour_view is inflated only to measure the width of one hour item.
        View viewToMeasure = inflateView(R.layout.item_hour_view);
        // px stays 0 if the dimension lookup throws, which drops it from the padding and width
        // below.
        int px = 0;

        try {
            px = (int) getContext().getResources().getDimension(R.dimen._13sdp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Line the chart points up with the centres of the hourly items.
        chartWrapper.setPadding((measureWidth(viewToMeasure) / 2) - px, 0, measureWidth(viewToMeasure) / 2, 0);
        // Left padding is half an item minus px and right padding half an item; the minimum width
        // is the strip's width less one item plus 2·px. With an item of 100, px 30 and a strip of
        // 1200 this gives padding 20 and 50 and width 60 + 1100 = 1160.
        chart.setMinimumWidth(px * 2 + (measureWidth(hourRecycler) - measureWidth(viewToMeasure)));
        try {
            // The minimum height stays unset if the _60sdp lookup throws.
            chart.setMinimumHeight((int) getResources().getDimension(R.dimen._60sdp));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        chart.setDrawBorders(false);
        // Pinch, double-tap and X or Y scaling are switched off here, which overrides the pinch
        // and scale settings made earlier in this method.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.invalidate();
        // Data is loaded after sizing; applyChartData builds or refreshes the two data sets.
        applyChartData(chart, temps, baseline);
    }

    /**
     * Returns 0 for an empty array, which is what an empty hours list produces; otherwise the
     * largest element.
     */
    private float maxValue(float[] values) {
        if (values.length == 0) {
            return 0f;
        }
        float max = values[0];

        for (int x = 0; x < values.length; x++) {
            if (values[x] >= max) {
                max = values[x];
            }
        }
        return max;
    }

    /**
     * Same as maxValue but for the smallest element, also 0 when empty.
     */
    private float minValue(float[] values) {
        if (values.length == 0) {
            return 0f;
        }
        float min = values[0];

        for (int x = 0; x < values.length; x++) {
            if (values[x] <= min) {
                min = values[x];
            }
        }
        return min;
    }

    /**
     * Returns a new array, leaving input unchanged, e.g. {20, 23} minus 20 is {0, 3}.
     */
    private float[] subtractScalar(float[] input, float with) {
        float[] result = new float[input.length];

        for (int i = 0; i < input.length; i++) {
            result[i] = input[i] - with;
        }
        return result;
    }

    private void applyChartData(LineChart chart, float[] temps, float[] baseline) {
        // buildDataSets must run first: on the first call it is what gives the chart its data, so
        // getData would otherwise be null.
        buildDataSets(chart, temps, baseline);
        chart.getData().setHighlightEnabled(false);

        // Every set, visible or not, is drawn with straight segments and a fill below the line.
        for (ILineDataSet set : chart.getData().getDataSets()) {
            LineDataSet dataSet = (LineDataSet) set;
            dataSet.setMode(LineDataSet.Mode.LINEAR);
            dataSet.setDrawFilled(true);
        }
    }

    private void buildDataSets(LineChart chart, float[] temps, float[] baseline) {
        ArrayList<Entry> tempLow = new ArrayList<>();
        // Both series are shifted by the same constant, the baseline maximum, which equals the
        // lowest rounded temperature, so the flat baseline plots at 0 and the hour line at or
        // above it.
        float[] subtractedMin = subtractScalar(baseline, maxValue(baseline));
        float[] subtractedMax = subtractScalar(temps, maxValue(baseline));
        // Plotted values mapped back to the real temperatures for the labels.
        Map<Float, Float> lowTemps = new HashMap<>();
        Map<Float, Float> highTemps = new HashMap<>();

        for (int k = 0; k < subtractedMin.length; k++) {
            // Equal plotted values always come from equal temperatures, since one constant was
            // subtracted, so a repeated key just overwrites with the same value; the baseline map
            // ends with the single key 0 unless there are no hours.
            lowTemps.put(subtractedMin[k], baseline[k]);
            // Entry x is the hour's index k.
            tempLow.add(new Entry((float) k, subtractedMin[k]));
        }

        ArrayList<Entry> tempHigh = new ArrayList<>();

        for (int k = 0; k < subtractedMax.length; k++) {
            highTemps.put(subtractedMax[k], temps[k]);
            tempHigh.add(new Entry((float) k, subtractedMax[k]));
        }

        // On a rebuild the existing data is reused and must already hold two sets at indices 0 and
        // 1, which the else branch creates.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(tempLow);
            set2.setValues(tempHigh);
            // The labels read the maps of these values, not those of the first draw.
            set1.setValueFormatter(new HourTempFormatter(this, lowTemps));
            set2.setValueFormatter(new HourTempFormatter(this, highTemps));
            // Both notify calls follow setValues: the data object and then the chart recompute
            // from the new entries.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // set1 is the flat baseline and set2 the hour temperatures; both depend on the left
            // axis whose range styleChart fitted to them.
            LineDataSet set1 = new LineDataSet(tempLow, "DataSet 1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);
            set1.setFillColor(ColorTemplate.getHoloBlue());
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValueFormatter(new HourTempFormatter(this, lowTemps));
            LineDataSet set2 = new LineDataSet(tempHigh, "DataSet 2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.YELLOW);
            set2.setCircleColor(Color.WHITE);
            set2.setLineWidth(0.5f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setFillColor(ColorTemplate.getHoloBlue());
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setValueFormatter(new HourTempFormatter(this, highTemps));
            // The baseline set is hidden and draws no values, so only the temperature line and its
            // labels show.
            set1.setVisible(false);
            LineData data = new LineData(set1, set2);
            data.setValueTextColor(Color.WHITE);
            // Value labels are 6 dp, converted to pixels by UtilsLib.
            data.setValueTextSize((float) UtilsLib.convertDPtoPixel(getContext(), 6));
            chart.setData(data);
        }
    }

    private View inflateView(int rid) {
        // Inflated without a parent, so the view is detached; it is used only for measuring.
        return ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(rid, null);
    }

    private int measureWidth(View v) {
        // measure(0, 0) passes an unspecified spec of size 0, so the view reports the width it
        // wants, in pixels.
        v.measure(0, 0);
        return v.getMeasuredWidth();
    }
}
