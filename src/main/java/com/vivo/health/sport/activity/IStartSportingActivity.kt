/*
 * Declares the sport type that each sporting screen supplies.
 */
package com.vivo.health.sport.activity

import com.vivo.health.sport.compat.bean.SportType

interface IStartSportingActivity {
    fun getSportType(): SportType
}
