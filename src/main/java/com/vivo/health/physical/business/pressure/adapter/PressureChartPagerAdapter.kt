/*
 * Supplies the three chart pages of a pager in the order day, week and month. It builds a fresh
 * fragment each time the state-saving pager base asks for a position, and getCount fixes the page
 * count at three.
 */
package com.vivo.health.physical.business.pressure.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.vivo.health.physical.business.pressure.fragment.DayPressureFragment
import com.vivo.health.physical.business.pressure.fragment.MonthPressureFragment
import com.vivo.health.physical.business.pressure.fragment.WeekPressureFragment

class PressureChartPagerAdapter(fragmentManager: FragmentManager) :FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment? {
        return createPage(position)
    }

    private fun createPage(position: Int): Fragment? {
        var fragment:Fragment? = null
        // Any position outside 0 to 2 yields null; getCount keeps the pager from asking for one.
        when(position){
            0->fragment = DayPressureFragment.newInstance()
            1->fragment = WeekPressureFragment.newInstance()
            2->fragment = MonthPressureFragment.newInstance()
        }
        return fragment
    }

    override fun getCount(): Int {
        return 3
    }
}
