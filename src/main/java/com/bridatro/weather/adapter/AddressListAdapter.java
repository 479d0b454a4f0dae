package com.bridatro.weather.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridatro.weather.R;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.weather.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the saved address list.
 * Supports a selection mode in which selected rows are highlighted.
 * In normal mode, a delete icon with a confirm dialog lets the user remove an
 * address. The selection set is exposed through the accessors.
 */
public class AddressListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this list with the caller's, without copying; removeAddress then
     * edits the caller's list.
     */
    ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Selection is keyed by the formatted address text, not by position, so rows with identical
     * text select together.
     */
    private List<String> selectedAddresses = new ArrayList<>();
    boolean selectionMode = false;
    private AddressChangeListener changeListener;
    OnItemClickListener listener;

    /**
     * Static access to {@link #toggleSelection(String)}.
     */
    static void toggleSelectionFor(AddressListAdapter adapter, String address) {
        // Gives other classes in the package access to the private toggle.
        adapter.toggleSelection(address);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddressHolder((LocationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressHolder(parent, viewType);
    }

    public AddressListAdapter(Context context, ArrayList<Address> addressList,
                              boolean selectionMode, OnItemClickListener clickListener,
                              AddressChangeListener changeListener) {
        this.context = context;
        this.addresses = addressList;
        this.selectionMode = selectionMode;
        this.listener = clickListener;
        this.changeListener = changeListener;
    }

    /**
     * Returns the live list, so changes by the caller affect the adapter.
     */
    public List<String> getSelected() {
        return selectedAddresses;
    }

    public void setSelected(List<String> selected) {
        // Stores the caller's list itself; it must be mutable because toggling and
        // setSelectionMode add to and clear it.
        this.selectedAddresses = selected;
    }

    /**
     * Switches selection mode on or off, clears the selection set and
     * rebinds all rows.
     */
    public void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        selectedAddresses.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectionEmpty() {
        return selectedAddresses.isEmpty();
    }

    public LocationViewHolder createAddressHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location, parent, false);
        return new LocationViewHolder(itemView);
    }

    public void bindAddressHolder(LocationViewHolder holder, int position) {
        // Reset first because rows are recycled; otherwise a highlight from an earlier binding
        // would persist.
        holder.container.setBackgroundColor(Color.parseColor("#00000000"));
        if (selectionMode) {
            holder.deleteIcon.setVisibility(View.GONE);
            if (selectedAddresses.contains(addresses.get(position).getFormatted_address())) {
                holder.container.setBackgroundColor(Color.parseColor("#81BEF7"));
            }
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        holder.addressText.setText(addresses.get(position).getFormatted_address());
        // Both listeners capture this bind's position; removeAddress rebinds later rows so their
        // positions stay current.
        holder.deleteIcon.setOnClickListener(new AddressDeleteListener(this, position));
        holder.container.setOnClickListener(new AddressClickListener(this, position));
    }

    /**
     * Toggles an address in the selection set and triggers a full rebind so
     * the highlight background is updated.
     */
    private void toggleSelection(String address) {
        if (selectedAddresses.contains(address)) {
            selectedAddresses.remove(address);
        } else {
            selectedAddresses.add(address);
        }
        notifyDataSetChanged();
    }

    /**
     * Opens a two-button alert dialog asking the user to confirm deleting
     * the address at the given position.
     */
    public void confirmDelete(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.dialog_delete_address);
        dialog.setMessage(R.string.dialog_msg_delete_address);
        dialog.setPositiveButton(R.string.dialog_button_delete, new DeleteDialogClickListener(this, position));
        dialog.setNegativeButton(R.string.dialog_button_cancel, new DismissDialogListener(this));
        dialog.show();
    }

    /**
     * Removes every address currently in the selection set from the
     * preference store, clears the selection and notifies the listener.
     */
    final void deleteSelected() {
        // Deletes by address text from the store only; the addresses list is left alone, so
        // refreshing falls to changeListener, which must be non-null.
        for (int i = 0; i < selectedAddresses.size(); i++) {
            Preference.removeAddressInDB(context, selectedAddresses.get(i));
        }
        selectedAddresses.clear();
        changeListener.onAddressChanged();
    }

    /**
     * Removes a single address from both the local list and the preference
     * store, then notifies both the RecyclerView and the external listener.
     */
    final void removeAddress(int position) {
        // List and store are removed by the same index, so their orders must match. Removing 2 of
        // 5 rebinds former rows 3 and 4 as 2 and 3.
        addresses.remove(position);
        Preference.removeDataBase(context, position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, addresses.size());
        changeListener.onAddressChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
}
