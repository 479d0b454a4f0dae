/*
 * Adapts a list of Address objects to rows that each show a formatted address, reusing rows
 * through a view holder. Each bind attaches an AddressItemClickListener made with this adapter and
 * the row's position, and clicks reach the listener field that way. The list is held by reference,
 * so changes made to it appear after notifyDataSetChanged.
 */
package com.bridatro.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridatro.weather.R;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.weather.OnItemClickListener;

import java.util.ArrayList;

/**
 * ListView adapter for search results. Item ids are list positions, so an id changes when the list
 * changes.
 */
public class SearchResultAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Address> addresses;
    /**
     * Package-private, so other classes in this package, such as AddressItemClickListener, can
     * read it.
     */
    OnItemClickListener listener;

    public SearchResultAdapter(Context context,
                               ArrayList<Address> addresses,
                               OnItemClickListener listener)
    {
        this.context = context;
        // Stored without a null check, so getCount and getView need a non-null list.
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return addresses.size();
    }

    @Override
    public Object getItem(int position)
    {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AddressViewHolder holder;

        // A recycled row keeps its holder in its tag. Only a new row inflates the layout and looks
        // up its views.
        if (convertView == null)
        {

            // The holder is given this adapter, the same way WeatherDetailsHolder is given its
            // own.
            holder = new AddressViewHolder(this);

            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent passed, the layout_ attributes on the row's root are not applied.
            convertView = mInflater.inflate(R.layout.item_search_location, null);

            // Views are looked up once per inflated row and kept in the holder for later binds.
            holder.addressText = convertView.findViewById(R.id.tv_info_location_search);
            holder.container = convertView.findViewById(R.id.ll_item_search);

            // Stored in the tag so the else branch can get it back when the row is recycled.
            convertView.setTag(holder);
        }
        else
        {
            holder = (AddressViewHolder) convertView.getTag();
        }

        // position must be within the list, or get throws.
        Address address = addresses.get(position);
        holder.addressText.setText(address.getFormatted_address());
        // A new listener on each bind captures the current position, so a recycled row never
        // reports its old position.
        holder.container.setOnClickListener(new AddressItemClickListener(this, position));

        return convertView;
    }

}
