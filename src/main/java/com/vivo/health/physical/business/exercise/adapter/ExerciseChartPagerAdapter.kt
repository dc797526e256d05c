/*
 * Supplies the three chart pages of the exercise-duration pager. Position 0 is the day page, 1 the
 * week page and 2 the month page, and a new fragment is created on each getItem call. Any other
 * position yields null, but getCount limits positions to 0 through 2.
 */
package com.vivo.health.physical.business.exercise.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.vivo.health.physical.business.exercise.fragment.DayExerciseFragment
import com.vivo.health.physical.business.exercise.fragment.MonthExerciseFragment
import com.vivo.health.physical.business.exercise.fragment.WeekExerciseFragment

/**
 * 运动时长,分为三个选项卡,天/周/月
 */
class ExerciseChartPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment? {
        return createFragment(position)
    }

    override fun getCount(): Int {
        return 3
    }

    private fun createFragment(position: Int) : Fragment?{
        when (position) {
            0-> {
                return DayExerciseFragment.newInstance()
            }
            1-> {
                return WeekExerciseFragment.newInstance()
            }
            2-> {
                return MonthExerciseFragment.newInstance()
            }
            else -> return null
        }
    }
}
