/*
 * Supplies the pages of a two-tab data pager: position 0 is the sports-record fragment and
 * position 1 the physical-data fragment. Each fragment is built on the first request for its
 * position and kept in a SparseArray, so later requests for that position get the same instance.
 * The page count comes from the caller.
 */
package com.vivo.health.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.vivo.health.main.fragment.data.PhysicalDataFragment;
import com.vivo.health.main.fragment.data.SportsRecordFragment;

public class DataFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Fragments already created, keyed by pager position.
     */
    private SparseArray<Fragment> fragments;
    private int count;

    public DataFragmentAdapter(FragmentManager fm, int count) {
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

    private Fragment getOrCreateFragment(int position) {
        // A cache hit returns at once, so newInstance runs at most once per position while that
        // position holds a non-null entry.
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 0:
                fragment = SportsRecordFragment.newInstance();
                break;
            case 1:
                fragment = PhysicalDataFragment.newInstance();
                break;
            default:
                break;
        }
        fragments.put(position, fragment);
        return fragment;
    }
}
