/*
 * Pager adapter that builds one WeatherHomeFragment per page and caches it in a SparseArray keyed
 * by page position. getCount and toRealPosition together define the circular layout: page 0 reuses
 * the last address and the final page reuses the first. getItem creates a page's fragment only on
 * first request. refreshFragment later pushes an address into an existing real page instead of
 * rebuilding it.
 */
package com.bridatro.weather.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.bridatro.weather.fragments.WeatherHomeFragment;
import com.bridatro.weather.models.Location.Address;

import java.util.ArrayList;

/**
 * Circular pager. With two or more addresses it adds a mirror page at each end, so the page count
 * is size + 2.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter
{

    private ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Package-private cache of created fragments. A null value means the page's fragment has not
     * been made yet.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();
    private boolean enabled = true;

    public HomePagerAdapter(FragmentManager fm, ArrayList<Address> addresses)
    {
        super(fm);
        this.addresses = addresses;

        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (this.addresses == null)
        {
            this.addresses = new ArrayList<>();
        }

        initFragmentSlots();
    }

    private void initFragmentSlots()
    {
        // Fills one null slot per page so getItem can create each page's fragment once. For
        // example, 3 addresses give slots 0 to 4.
        fragments.clear();
        int count = addresses.size();
        // A single address gets no mirror pages, so one slot is made.
        if (count > 1)
        {
            count = count + 2;
        }
        for (int k = 0; k < count; k++)
        {
            fragments.put(k, null);
        }
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position)
    {
        int realPosition = toRealPosition(position);

        // Fragments are cached by page position, not by address, so a mirror page and its real
        // page hold separate fragments.
        if (this.fragments.get(position) == null)
        {
            // The flag passed here is false only for page 1, the first real page.
            this.fragments.put(position, WeatherHomeFragment.newInstance(this.addresses.get(realPosition), position != 1));
        }
        return this.fragments.get(position);
    }

    // Pages 0 and count + 1 mirror the last and the first address for circular paging
    public int toRealPosition(int newPosition)
    {
        // With 3 addresses, page 0 maps to 2, page 4 maps to 0 and page 2 maps to 1. With one
        // address there are no mirrors and page 0 maps to 0.
        int countItem = addresses.size();
        int pos = -1;
        if (newPosition == 0)
        {
            // With no addresses this gives -1.
            pos = countItem - 1;
        }
        else if (newPosition == (countItem + 1))
        {
            pos = 0;
        }
        else
        {
            // Real pages 1 to size map to indexes 0 to size - 1.
            pos = (newPosition - 1);
        }

        return pos;
    }

    @Override
    public int getCount()
    {
        int count = addresses.size();
        // Same rule as the slot count: 1 address gives 1 page, 3 give 5.
        if (count > 1)
        {
            count = count + 2;
        }
        return count;
    }

    public int getRealCount()
    {
        // Unlike getCount, this never adds the two mirror pages, so 3 addresses give 3 here and 5
        // there.
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * Maps the page to an address the way toRealPosition does, then gives the cached fragment that
     * address and shows its ad banner. For example, with 3 addresses page 3 maps to pos 2 and
     * passes false, while page 1 maps to pos 0 and passes true.
     */
    public void refreshFragment(int newPosition)
    {
        int countItem = addresses.size();
        int pos = -1;
        boolean isRealPage = false;
        if (newPosition == 0)
        {
            pos = countItem - 1;
            // With one address page 0 is no mirror but the only page.
            isRealPage = countItem == 1;
        }
        else if (newPosition == (countItem + 1))
        {
            // The end mirror leaves isRealPage false, so it is never refreshed.
            pos = 0;
        }
        else
        {
            pos = (newPosition - 1);
            isRealPage = true;
        }
        // Only real pages whose fragment already exists are refreshed. The mirror pages are left
        // as they are.
        if (fragments.get(newPosition) != null && isRealPage)
        {

            // getItem stores only WeatherHomeFragment instances in this array.
            WeatherHomeFragment weatherFragment = (WeatherHomeFragment) fragments.get(newPosition);
            weatherFragment.refreshAddress(addresses.get(pos), pos == 0);
            weatherFragment.showAdBanner();
        }
    }
}
