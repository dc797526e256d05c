package com.vivo.health.course.utils

/**
 * Heart rate zones by the share of the maximum heart rate (220 minus the age): 0 warm-up (below
 * 60 %), 1 fat burning (60–70 %), 2 aerobic (70–80 %), 3 anaerobic (80–90 %), 4 extreme (90 % and
 * more).
 */
object CalculateHeartbeatRate {
    const val NO_LEVEL = -1

    /** The zone of rate at age; [NO_LEVEL] for no rate or a rate not above 0. */
    @JvmStatic
    fun getHeartRateLevel(age: Int, rate: Int?): Int {
        if (rate == null || rate <= 0) {
            return NO_LEVEL
        }
        val maxRate = (220 - age).coerceAtLeast(1)
        val percent = rate * 100 / maxRate
        return when {
            percent < 60 -> 0
            percent < 70 -> 1
            percent < 80 -> 2
            percent < 90 -> 3
            else -> 4
        }
    }
}
