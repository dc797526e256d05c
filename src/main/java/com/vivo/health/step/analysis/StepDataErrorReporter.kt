package com.vivo.health.step.analysis

import com.vivo.framework.bean.health.DateStepCountBean
import com.vivo.health.utils.log.LogUtils
import com.vivo.lib.step.db.entity.StepHourEntity

/**
 * Checks step data before it is written and reports values no person can reach: negative counts,
 * more than 100000 steps in a day, or more than 15000 in an hour (over four steps a second for the
 * whole hour). The data is still written; the report names the scene that produced it.
 */
object StepDataErrorReporter {
    private const val TAG = "StepDataErrorReporter"
    private const val MAX_DAY_STEPS = 100000
    private const val MAX_HOUR_STEPS = 15000

    /** Checks daily totals; true when all of them are plausible. */
    @JvmStatic
    fun checkStepDaysDataOrReport(days: List<DateStepCountBean>?, scene: String): Boolean {
        val errors = days.orEmpty()
            .filter { it.value < 0 || it.value > MAX_DAY_STEPS }
            .map { "${it.timestamp}=${it.value}" }
        return report(errors, scene, "day")
    }

    /** Checks hourly records (a list of StepHourEntity); true when all of them are plausible. */
    @JvmStatic
    fun checkStepHoursDataOrReport(hours: List<*>?, scene: String): Boolean {
        val errors = hours.orEmpty()
            .filterIsInstance<StepHourEntity>()
            .filter { it.step < 0 || it.step > MAX_HOUR_STEPS }
            .map { "${it.timestamp}=${it.step}" }
        return report(errors, scene, "hour")
    }

    private fun report(errors: List<String>, scene: String, unit: String): Boolean {
        if (errors.isEmpty()) return true
        LogUtils.e(TAG, "abnormal step data per $unit in $scene: $errors")
        return false
    }
}
