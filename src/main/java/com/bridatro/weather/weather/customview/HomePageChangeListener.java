/*
 * Pager listener over an adapter of realCount + 2 pages, where the first and last pages are
 * copies; each selection drives fragment loading through adapter.refreshFragment.
 */
package com.bridatro.weather.weather.customview;

import android.support.v4.view.ViewPager;

import com.bridatro.weather.adapter.HomePagerAdapter;
import com.bridatro.weather.models.Location.Address;

import java.util.ArrayList;

/**
 * The home pager's page listener: the selected page loads its address, and at rest a mirror page
 * (0 or realCount + 1) is swapped for the real page it shows, so paging goes round.
 */
public class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private final HomePagerAdapter adapter;

    public HomePageChangeListener(ViewPager viewPager, HomePagerAdapter adapter, ArrayList<Address> addresses) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        // The start page is selected before the pager has made its fragment, so it is loaded once
        // the pager has laid it out, unless another adapter has replaced this one by then.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Compared by identity, so a listener left behind by a replaced adapter does
                // nothing.
                if (HomePageChangeListener.this.viewPager.getAdapter() == HomePageChangeListener.this.adapter) {
                    HomePageChangeListener.this.adapter.refreshFragment(HomePageChangeListener.this.viewPager.getCurrentItem());
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for every selection, mirror pages included.
        adapter.refreshFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int realCount = adapter.getRealCount();
        // Mirror pages exist only with two or more addresses.
        if (state != ViewPager.SCROLL_STATE_IDLE || realCount < 2) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            // With 3 addresses there are pages 0 to 4; resting on 0 jumps to 3, and resting on 4
            // jumps to 1.
            viewPager.setCurrentItem(realCount, false);
        } else if (viewPager.getCurrentItem() == realCount + 1) {
            // Passing false skips the animation, so the swap to the matching real page is not
            // seen.
            viewPager.setCurrentItem(1, false);
        }
    }
}
