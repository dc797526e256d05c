/*
 * Supplies a list of launcher fragments to a ViewPager through FragmentStatePagerAdapter, which
 * creates and destroys fragment state as pages are needed. The page count follows the list size,
 * and a null list yields zero pages.
 */
package com.vivo.pay.buscard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vivo.pay.buscard.fragment.BaseLauncherFragment;

import java.util.List;

public class BootFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseLauncherFragment> fragments;

    public BootFragmentAdapter(FragmentManager fm, List<BaseLauncherFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or an out-of-range position returns null instead of a fragment.
        if (null == fragments || fragments.size() <= position) {
            return null;
        }
        BaseLauncherFragment fragment = fragments.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

}
