/*
 * Gives Root's ViewPager its five tab fragments, one page each, in list order.
 */
package com.welvatia.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvatia.app.ui.BaseFragment;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {

    /**
     * The list passed in is kept as given. Page position i is list index i, and the page count is
     * the list's size.
     */
    private List<BaseFragment> fragments;

    public TabAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus 1 throws from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
