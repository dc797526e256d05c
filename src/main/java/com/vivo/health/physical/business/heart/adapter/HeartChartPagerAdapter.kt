/*
 * Supplies the three pages of the heart chart pager: position 0 builds a day fragment, 1 a week
 * fragment and 2 a month fragment, each created fresh through its newInstance factory when the
 * state pager asks for that page.
 */
package com.vivo.health.physical.business.heart.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.vivo.health.physical.business.heart.fragment.DayHeartFragment
import com.vivo.health.physical.business.heart.fragment.MonthHeartFragment
import com.vivo.health.physical.business.heart.fragment.WeekHeartFragment

class HeartChartPagerAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment? {
        return createFragment(position)
    }

    private fun createFragment(position: Int): Fragment? {
        return when (position) {
            0 -> DayHeartFragment.newInstance()
            1 -> WeekHeartFragment.newInstance()
            2 -> MonthHeartFragment.newInstance()
            else -> null
        }
    }

    /**
     * Must match the three branches in createFragment, because any larger count would reach the
     * null branch.
     */
    override fun getCount(): Int {
        return 3
    }
}
