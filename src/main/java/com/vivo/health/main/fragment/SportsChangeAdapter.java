/*
 * Supplies ViewPager2 pages for a fixed count given at construction. Position 0 always gets a
 * fresh HomeCourseFragment. Every other position reuses a SportsFragment cached for that position
 * and created on its first request.
 */
package com.vivo.health.main.fragment;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.vivo.health.main.fragment.home.HomeCourseFragment;

public class SportsChangeAdapter extends FragmentStateAdapter {

    /**
     * Keyed by page position. Entries are never removed, so each cached fragment lives as long as
     * the adapter.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private int count;

    protected SportsChangeAdapter(@NonNull Fragment fragment, int count) {
        super(fragment);
        this.count = count;
    }

    private Fragment getFragment(int position) {
        // Position 0 bypasses the cache, so each call for it builds a new instance.
        if (position == 0) {
            return HomeCourseFragment.Companion.newInstance();
        }
        Fragment fragment = this.fragmentCache.get(position);
        if (fragment != null) {
            return fragment;
        } else {
            fragment = SportsFragment.Companion.newInstance(position);
            this.fragmentCache.put(position, fragment);
            return fragment;
        }
    }

    @Override
    public int getItemCount() {
        return this.count;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return getFragment(position);
    }
}
