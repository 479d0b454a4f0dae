/*
 * Shows the radar temperature legend as a vertical list with a unit label and a button that hides
 * and shows the list. The rows come from DarkSkyRadar.getRadarModels and are formatted by a
 * TemperatureAdapter. That adapter uses the AppSettings given at construction, which also pick the
 * unit label. Setup runs once from the constructor through initView and onActivityBound, and
 * afterwards only the expanded flag changes.
 */
package com.bridatro.weather.radar.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatro.weather.R;
import com.bridatro.weather.base.BaseWidget;
import com.bridatro.weather.models.AppSettings;
import com.bridatro.weather.models.radar.RadarModel;
import com.bridatro.weather.radar.adapter.TemperatureAdapter;
import com.bridatro.weather.radarmaps.DarkSkyRadar;

import java.util.ArrayList;
import java.util.List;

public class TemperatureView extends BaseWidget implements View.OnClickListener {

    /**
     * Starts false. Each tap on the toggle flips it, and true means the content is hidden.
     */
    private boolean expanded = false;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private FrameLayout toggleContainer;
    private TextView unitLabel;
    private Animation slideUpAnimation, slideDownAnimation;
    private ImageView toggleIcon;
    private TemperatureAdapter temperatureAdapter;
    private Context context;
    private AppSettings settings;
    private List<RadarModel> temperatures = new ArrayList<>();
    private com.bridatro.weather.radar.RadarTypeListener controller;

    public TemperatureView(Context context, com.bridatro.weather.radar.RadarTypeListener controller, AppSettings settings) {
        super(context);
        this.context = context;
        this.controller = controller;
        this.settings = settings;
        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_temperature_radar, null);
        addView(rootView);
        onActivityBound();
    }

    @Override
    protected void onActivityBound() {
        // Clears the previous list before the field is replaced by the list from DarkSkyRadar,
        // which the adapter then holds directly.
        temperatures.clear();
        temperatures = DarkSkyRadar.getRadarModels();
        toggleIcon = rootView.findViewById(R.id.iv_menu_chart_radar);
        contentLayout = rootView.findViewById(R.id.view_temperature_radar);
        toggleContainer = rootView.findViewById(R.id.btn_menu_chart_radar);
        recyclerView = rootView.findViewById(R.id.rv_temperature_radar);
        unitLabel = rootView.findViewById(R.id.tv_type_temperate_radar);
        temperatureAdapter = new TemperatureAdapter(context, temperatures, settings);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(temperatureAdapter);
        temperatureAdapter.notifyDataSetChanged();
        toggleContainer.setOnClickListener(this);
        // Any unit other than F, ignoring case, is labelled as Celsius.
        if (settings.temperature.equalsIgnoreCase("F")) {
            unitLabel.setText("° F");
        } else {
            unitLabel.setText("° C");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_menu_chart_radar) {
            // Both animations are reloaded on every tap, so each toggle starts a new animation
            // instance.
            slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            expanded = !expanded;
            // The first tap sets expanded to true, so it hides the content with slide_up and the
            // widen icon. The next tap shows it again with slide_down and the compact icon.
            if (expanded) {
                toggleIcon.setImageResource(R.drawable.ic_button_widen);
                contentLayout.setAnimation(slideUpAnimation);
                contentLayout.setVisibility(INVISIBLE);
            } else {
                toggleIcon.setImageResource(R.drawable.ic_button_compact);
                contentLayout.setAnimation(slideDownAnimation);
                contentLayout.setVisibility(VISIBLE);
            }
        }
    }
}
