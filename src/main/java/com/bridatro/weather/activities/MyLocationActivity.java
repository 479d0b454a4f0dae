/*
 * Screen that lists the saved addresses in a RecyclerView, lets the user delete them in a
 * selection mode, shows the current-location option, and returns a picked address to the caller.
 * The list is read from Preference into the addresses field and handed to AddressListAdapter.
 * Storage can change through a successful result for request code 115 or through onAddressChanged.
 * Each time, the list is reloaded where needed and the adapter rebuilt, the edit or delete icon is
 * updated, widgets are refreshed, and the ongoing notification service is restarted when that
 * setting is on. The changed flag builds up across those events and is sent to the caller as
 * KEY_ADDRESS_LIST_BE_CHANGED when the screen finishes.
 */
package com.bridatro.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bridatro.weather.R;
import com.bridatro.weather.adapter.AddressChangeListener;
import com.bridatro.weather.adapter.AddressListAdapter;
import com.bridatro.weather.database.Preference;
import com.bridatro.weather.database.PreferenceHelper;
import com.bridatro.weather.models.Location.Address;
import com.bridatro.weather.service.NotificationService;
import com.bridatro.weather.util.AdHelper;
import com.bridatro.weather.util.WeatherUtils;
import com.bridatro.weather.weather.AdConfig;
import com.bridatro.weather.weather.OnItemClickListener;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class MyLocationActivity extends BaseActivity implements AddressChangeListener, OnItemClickListener
{

    Toolbar toolbar;
    ImageView editIcon;
    ImageView deleteIcon;
    AddressListAdapter adapter;
    private LinearLayout bannerLayout;
    private LinearLayout addLocationContainer;
    private RecyclerView recyclerView;
    private ToggleButton currentLocationToggle;
    private Address currentAddress;
    /**
     * Backing list for the adapter; a reload replaces it with a fresh read from Preference, which
     * is why each reload also builds a new AddressListAdapter around it.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    /**
     * True while the list is in multi-select deletion mode; it decides whether the edit or the
     * delete icon is shown and is passed to every new adapter.
     */
    boolean deleteMode = false;
    boolean currentLocationEnabled = false;
    /**
     * Set once an add or delete has happened; when true, the results set by finishWithResult and
     * onItemClick carry the KEY_ADDRESS_LIST_BE_CHANGED extra.
     */
    boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_location);
        initViews();
        loadBanner();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void loadBanner()
    {
        AdHelper.attachAd(bannerLayout, AdConfig.adViewBottom);
    }

    private void initViews()
    {
        // A missing list and an empty stored list both become a fresh empty list, so addresses is
        // not null after this step.
        if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() != 0)
        {
            addresses = Preference.getAddressList(this);
        } else
        {
            addresses = new ArrayList<>();
        }
        // The first stored address becomes currentAddress; with an empty list it stays null.
        if (addresses.size() > 0)
        {
            currentAddress = addresses.get(0);
        }
        toolbar = findViewById(R.id.toolbar_edit);
        bannerLayout = findViewById(R.id.ll_banner_edit);
        addLocationContainer = findViewById(R.id.ll_add_location);
        currentLocationToggle = findViewById(R.id.tg_current_location);
        editIcon = findViewById(R.id.iv_edit_location);
        deleteIcon = findViewById(R.id.iv_delete_location);
        recyclerView = findViewById(R.id.rv_my_location);
        // The activity is passed as context and again twice as callback target, since it
        // implements both AddressChangeListener and OnItemClickListener.
        adapter = new AddressListAdapter(this, addresses, deleteMode, this, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The delete icon starts hidden because the screen opens outside delete mode;
        // enterDeleteMode swaps it with the edit icon.
        deleteIcon.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        // The toggle mirrors the stored KEY_CURRENT_LOCATION flag, and it is set before the
        // listener is attached so this initial setChecked does not reach
        // CurrentLocationCheckListener.
        currentLocationEnabled = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", getContext());
        currentLocationToggle.setChecked(currentLocationEnabled);
        currentLocationToggle.setOnCheckedChangeListener(new CurrentLocationCheckListener(this));

        toolbar.setNavigationOnClickListener(new MyLocationBackClickListener(this));
        editIcon.setOnClickListener(new EditLocationsClickListener(this));
        deleteIcon.setOnClickListener(new DeleteLocationsClickListener(this));
        addLocationContainer.setOnClickListener(new OpenSearchClickListener(this));
        // The edit icon shows only when there is at least one saved address to edit.
        if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() != 0)
        {
            editIcon.setVisibility(View.VISIBLE);
        } else
        {
            editIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public synchronized void finishOnce()
    {
        finishWithResult();
    }

    /**
     * Leaving is allowed only if at least one address is saved or the current-location flag is on;
     * otherwise a toast is shown and the screen stays. Example: an empty list with
     * KEY_CURRENT_LOCATION false gives the toast, while one saved address gives RESULT_OK and
     * finish.
     */
    final void finishWithResult()
    {
        boolean currentLocationEnable = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", getContext());
        if ((Preference.getAddressList(getContext()) != null && Preference.getAddressList(getContext()).size() != 0) || currentLocationEnable)
        {
            final Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            if (changed)
            {
                intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
            }
            finish();
        } else
        {
            Toast.makeText(getContext(), getString(R.string.txt_detele_back), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 115 triggers a reload; any other result is
        // ignored here.
        if (resultCode == RESULT_OK && requestCode == 115)
        {
            changed = true;
            if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() != 0)
            {
                addresses = Preference.getAddressList(this);
            } else
            {
                addresses = new ArrayList<>();
            }
            // The current selection is copied from the old adapter and applied to the new one, so
            // rebuilding the adapter does not lose rows the user had ticked.
            List<String> selectedAddress = new ArrayList<>();
            if (adapter != null)
            {
                selectedAddress = adapter.getSelected();
            }
            adapter = new AddressListAdapter(this, addresses, deleteMode, this, this);
            adapter.setSelected(selectedAddress);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // With addresses present, delete mode shows the delete icon and normal mode shows the
            // edit icon; with none, both are hidden.
            if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() != 0)
            {
                if (deleteMode)
                {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else
                {
                    editIcon.setVisibility(View.VISIBLE);
                }
            } else
            {
                editIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
            }
            // Widgets and the ongoing notification are refreshed so they reflect the reloaded
            // list.
            WeatherUtils.updateWidgets(getContext());
            startNotificationService();
        }
    }

    final void startNotificationService()
    {
        // The service is started only when the ongoing-notification setting is true.
        if (PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_ONGOING", this))
        {
            startService(new Intent(this, NotificationService.class));
        }
    }

    /**
     * Guarded so that calls made while already in delete mode do nothing. It swaps the edit icon
     * for the delete icon, asks the user to pick addresses, and then either creates the adapter or
     * switches the existing one into selection mode before redrawing.
     */
    final void enterDeleteMode()
    {
        if (!deleteMode)
        {
            deleteMode = true;
            deleteIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            UtilsLib.showToast(this, getString(R.string.lbl_select_addresses_to_delete));
            if (adapter == null)
            {
                adapter = new AddressListAdapter(this, addresses, deleteMode, this, this);
                recyclerView.setAdapter(adapter);
            } else
            {
                adapter.setSelectionMode(deleteMode);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick)
    {
        // Only taps on a row container (ll_my_location) are handled: the tapped entry's formatted
        // address is returned with RESULT_OK and the screen closes.
        switch (view.getId())
        {
            case R.id.ll_my_location:
                final Intent intent = new Intent();
                if (changed)
                {
                    intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
                }
                intent.putExtra("KEY_FORMATTED_ADDRESS", addresses.get(position).getFormatted_address());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onAddressChanged()
    {
        // In delete mode the list is reloaded from storage and the adapter rebuilt; unlike
        // onActivityResult, the previous selection is not carried over.
        if (deleteMode)
        {
            if (Preference.getAddressList(this) != null && Preference.getAddressList(this).size() != 0)
            {
                addresses = Preference.getAddressList(this);
            } else
            {
                addresses = new ArrayList<>();
            }
            adapter = new AddressListAdapter(this, addresses, deleteMode, this, this);
            recyclerView.setAdapter(adapter);
        }

        // changed is set on every call, including outside delete mode, where the in-memory list is
        // not reloaded.
        changed = true;
        // With zero addresses both icons are hidden; otherwise only the icon for the current mode
        // is shown.
        if (addresses.size() == 0)
        {
            editIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
        } else
        {
            if (deleteMode)
            {
                deleteIcon.setVisibility(View.VISIBLE);
            } else
            {
                editIcon.setVisibility(View.VISIBLE);
            }
        }
        WeatherUtils.updateWidgets(getContext());
        startNotificationService();
    }
}
