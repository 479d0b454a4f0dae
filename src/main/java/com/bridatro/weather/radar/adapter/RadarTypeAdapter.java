/*
 * Shows the radar map types as a grid of selectable cells and highlights the one whose type
 * matches selectedType. Each bind attaches a RadarTypeClickListener that passes the row's type to
 * listener. The listener decides the new selection and pushes it back through setSelectedType,
 * which rebinds every row.
 */
package com.bridatro.weather.radar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridatro.weather.R;
import com.bridatro.weather.models.radar.RadarType;
import com.bridatro.weather.radar.view.RadarTypeListener;

import java.util.List;

public class RadarTypeAdapter extends RecyclerView.Adapter<RadarTypeViewHolder> {
    RadarTypeListener listener;
    private List<RadarType> types;
    private Context context;
    private String selectedType;

    public RadarTypeAdapter(Context context, List<RadarType> types, RadarTypeListener listener, String selectedType){
        this.context = context;
        this.types = types;
        this.listener = listener;
        this.selectedType = selectedType;
    }

    /**
     * Redraws every row, because the previously highlighted row and the new one are not tracked
     * separately.
     */
    public void setSelectedType(String type){
        this.selectedType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RadarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public RadarTypeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_drop, parent, false);
        return new RadarTypeViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RadarTypeViewHolder viewHolder, int position) {
        bindType(viewHolder, position);
    }

    public void bindType(RadarTypeViewHolder holder, int position) {
        RadarType type = types.get(position);
        holder.titleView.setText(type.title);
        // Matching ignores case, so a stored type that differs only in case still highlights its
        // row.
        if (type.type.equalsIgnoreCase(selectedType)){
            holder.iconView.setImageResource(type.iconActive);
            holder.itemLayout.setBackgroundResource(R.drawable.bg_item_drop_radar_active);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.iconView.setImageResource(type.icon);
            holder.itemLayout.setBackgroundResource(R.drawable.bg_item_drop_radar);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        }
        // A fresh listener on each bind keeps a recycled holder tied to the type it now shows.
        holder.itemLayout.setOnClickListener(new RadarTypeClickListener(this, type));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
