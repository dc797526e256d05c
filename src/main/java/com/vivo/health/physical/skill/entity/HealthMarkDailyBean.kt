package com.vivo.health.physical.skill.entity

/**
 * One day of a health check-in habit as the health widget keeps it: the habit's type, how many
 * check-ins the day needs and how many were made, the day (stampTime, milliseconds) and whether the
 * day was filled in afterwards (isRepair 1).
 */
data class HealthMarkDailyBean(
    val id: Long,
    val type: Int,
    val targetTimes: Int,
    val markTimes: Int,
    val stampTime: Long,
    val isRepair: Int
)
