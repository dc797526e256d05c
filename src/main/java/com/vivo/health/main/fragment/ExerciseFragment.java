/*
 * Builds the exercise page from a ViewPager2 paired with a tab strip. In onViewCreated it binds
 * the views with ButterKnife, then sets a FragmentStateAdapter sized from TITLES. That adapter
 * makes page 0 the course list and each later page a SportsFragment for its index.
 * TabLayoutMediator then labels each tab from the same array, and onDestroyView releases the
 * binding.
 */
package com.vivo.health.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.health.main.R;
import com.vivo.health.main.fragment.home.HomeCourseFragment;
import com.vivo.health.widget.HealthTabLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The exercise page: a tab for courses and one per sport to start (outdoor run, indoor run, walk,
 * ride), each page under its tab.
 */
public class ExerciseFragment extends BaseFragment {
    /** Tab titles; the index is the page, and for sports also SportsFragment's tab position. */
    private static final int[] TITLES = {
            R.string.main_tab_course, R.string.running_outside, R.string.running_inside,
            R.string.start_walking, R.string.cycling_outside
    };

    ViewPager2 mViewPager;
    HealthTabLayout vTabLayout;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exercise;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mViewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return HomeCourseFragment.Companion.newInstance();
                }
                // Passes the pager position unchanged. For example, position 2 creates
                // SportsFragment.newInstance(2) under the running_inside title, so reordering
                // TITLES alone would mislabel the pages.
                return SportsFragment.Companion.newInstance(position);
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
        // Must run after setAdapter, because the mediator needs the adapter when it attaches. Each
        // tab takes its title from TITLES at the same position.
        new TabLayoutMediator(vTabLayout, mViewPager, (tab, position) -> tab.setText(TITLES[position])).attach();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        // Skips the unbind if there is no binding. Clearing the field lets the next onViewCreated
        // bind afresh.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
