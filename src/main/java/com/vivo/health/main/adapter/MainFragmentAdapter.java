/*
 * Supplies the three top-level pages: home at 0, data at 1 and mine at 2. Each getItem call builds
 * a new fragment, and the home page receives homeTabIndex as its starting tab.
 */
package com.vivo.health.main.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vivo.health.main.fragment.data.DataFragment;
import com.vivo.health.main.fragment.home.HomeFragment;
import com.vivo.health.main.fragment.mine.MineFragment;

/**
 * 首页Fragment（主）
 * 适配Home/Data/Mine
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private int homeTabIndex = 0;

    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return HomeFragment.newInstance(homeTabIndex);
        } else if (position == 2) {
            return MineFragment.newInstance();
        } else if (position == 1) {
            return DataFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * POSITION_NONE marks every page as changed, so each notifyDataSetChanged makes the ViewPager
     * remove and re-add all of its current pages.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
