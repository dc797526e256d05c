/*
 * Heart-rate entry: the sample value, the day's running max and min, and the walk and rest
 * averages.
 */
package com.vivo.health.physical.upload.entity

import android.support.annotation.Keep
import com.vivo.framework.utils.NoProguard

@Keep
data class BodyHeartRate(
    val value: Double,
    val max: Double,
    val min: Double,
    var moveRate: Double,
    var restRate: Double
) : NoProguard
