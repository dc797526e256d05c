/*
 * One sleep record list row; timeUnit defaults to milliseconds and unit to the app's minute string
 * resource.
 */
package com.vivo.health.physical.business.sleep.model

import com.vivo.framework.CommonInit
import com.vivo.health.physical.R
import java.util.concurrent.TimeUnit

class SleepRecordData(
    val sleepTimeLong: Double,
    val startTime: Long,
    val score: Double?,
    val timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    val unit: String = CommonInit.application.getString(R.string.minute)
) : BaseSleepItem()
