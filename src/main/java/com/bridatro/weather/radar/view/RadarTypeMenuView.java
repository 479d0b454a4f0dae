/*
 * Builds the drop-down menu of radar map types as a two-column grid and records the chosen type in
 * preferences. It listens to its own adapter through this package's RadarTypeListener. Once a
 * choice is accepted, it passes it on to a separate controller of the same-named type in the radar
 * package. When no type is stored yet, the first listed type becomes the stored default.
 */
package com.bridatro.weather.radar.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bridatro.weather.R;
import com.bridatro.weather.base.BaseWidget;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.radar.RadarType;
import com.bridatro.weather.radar.adapter.RadarTypeAdapter;
import com.bridatro.weather.radarmaps.RadarSource;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class RadarTypeMenuView extends BaseWidget implements RadarTypeListener {

    private List<RadarType> types = new ArrayList<>();
    private String selectedType = "";

    private View rootView;
    private RecyclerView typeRecycler;
    private RadarTypeAdapter adapter;
    private com.bridatro.weather.radar.RadarTypeListener controller;
    private Context context;

    public RadarTypeMenuView(Context context, com.bridatro.weather.radar.RadarTypeListener controller) {
        super(context);
        this.controller = controller;
        this.context = context;
        initView();
    }

    /**
     * Types and the selected type are loaded before onActivityBound because the adapter is created
     * there from them.
     */
    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_drop_menu, null);
        addView(rootView);
        loadTypes();
        onActivityBound();
    }

    private void loadTypes() {
        types.clear();
        types.addAll(RadarSource.getRadarTypes(context));
        selectedType = PreferenceHelper.getRadarType(context);
        if (selectedType.isEmpty()) {
            // Relies on RadarSource returning at least one type.
            selectedType = types.get(0).type;
            PreferenceHelper.setRadarType(context, selectedType);
        }
    }

    @Override
    protected void onActivityBound() {
        adapter = new RadarTypeAdapter(context, types, this, selectedType);
        typeRecycler = rootView.findViewById(R.id.rv_drop_menu);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        typeRecycler.setLayoutManager(mLayoutManager);
        typeRecycler.setItemAnimator(new DefaultItemAnimator());
        typeRecycler.setAdapter(adapter);
    }

    @Override
    public void onRadarTypeSelected(RadarType type) {
        // While offline, a tap only shows a toast; the stored type, the highlight and the
        // controller are all left unchanged.
        if (!UtilsLib.isNetworkConnect(context)) {
            UtilsLib.showToast(context, context.getString(R.string.network_not_found));
        } else {
            selectedType = type.type;
            // Saved before the controller is called, so any read of the stored radar type during
            // that callback sees the new value.
            PreferenceHelper.setRadarType(context, selectedType);
            adapter.setSelectedType(selectedType);
            controller.onRadarTypeSelected(type);
        }
    }
}
