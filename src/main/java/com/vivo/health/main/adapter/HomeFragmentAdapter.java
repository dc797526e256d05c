/*
 * Supplies the pages of a three-tab home pager: overview at 0, running at 1 and cycling at 2. A
 * fragment is built on the first request for a position and cached in a SparseArray, so repeat
 * requests return the same instance. The page count is whatever the caller passes in, while
 * positions 0 to 2 are the only ones tied to a fragment type.
 */
package com.vivo.health.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.vivo.health.main.fragment.home.HomeCyclingFragment;
import com.vivo.health.main.fragment.home.HomeOverviewFragment;
import com.vivo.health.main.fragment.home.HomeRunningFragment;

/**
 * 首页Fragment（子）
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Fragments already created, keyed by pager position; sized to the page count given at
     * construction.
     */
    private SparseArray<Fragment> fragments;
    private int count;

    public HomeFragmentAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
        this.fragments = new SparseArray<>(count);
    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * The cache is checked first, so once a position holds a non-null entry its newInstance is not
     * called again.
     */
    private Fragment getOrCreateFragment(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 0:
                fragment = HomeOverviewFragment.newInstance();
                break;
            case 1:
                fragment = HomeRunningFragment.newInstance();
                break;
            case 2:
                fragment = HomeCyclingFragment.newInstance();
                break;
            default:
                break;
        }
        fragments.put(position, fragment);
        return fragment;
    }
}
