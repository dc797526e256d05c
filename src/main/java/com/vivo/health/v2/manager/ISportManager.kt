/*
 * Contract for driving one sport session from its start with a type and context through to
 * completion and reset; every action reports success as a Boolean.
 */
package com.vivo.health.v2.manager

import android.content.Context
import com.vivo.health.sport.compat.bean.SportType

/**
 * 运动管理器
 */
interface ISportManager {
    fun beginSportAction(sportType: SportType, context: Context): Boolean

    fun pauseSportAction(): Boolean

    fun resumeSportAction(): Boolean

    fun toggleSportAction(): Boolean

    fun lockSport(): Boolean

    fun unlockSport(): Boolean

    fun completeSportAction(withoutDistanceLimit: Boolean): Boolean

    fun resetSportState(): Boolean
}
