/*
 * Supplies the chart pages of the oxygen pager: positions 0, 1 and 2 map to the day, week and
 * month fragments, each built by its newInstance. The count is fixed at 3, so the null branch is
 * only reached for a position outside that range.
 */
package com.vivo.health.physical.business.oxygen.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.vivo.health.physical.business.oxygen.fragment.DayOxygenFragment
import com.vivo.health.physical.business.oxygen.fragment.MonthOxygenFragment
import com.vivo.health.physical.business.oxygen.fragment.WeekOxygenFragment

/**
 * 氧血数据 图表 viewpager adapter
 */
class OxygenChartPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment? {
        return createFragment(position)
    }

    override fun getCount(): Int {
        return 3
    }

    private fun createFragment(position: Int): Fragment? {
        return when (position) {
            0 -> {
                DayOxygenFragment.newInstance()
            }
            1 -> {
                WeekOxygenFragment.newInstance()
            }
            2 -> {
                MonthOxygenFragment.newInstance()
            }
            else -> null
        }
    }
}
