/*
 * One upload entry at a timestamp, holding either a heart-rate or a pressure reading. The factory
 * sets exactly one of the two.
 */
package com.vivo.health.physical.upload.entity

import android.support.annotation.Keep
import com.vivo.framework.utils.NoProguard

@Keep
data class BodyData(
    val time: Long,
    val heartRate: BodyHeartRate? = null,
    val pressure: BodyPressure? = null
) : NoProguard {

    constructor(time: Long, heartRate: BodyHeartRate) : this(time, heartRate, null)

    constructor(time: Long, pressure: BodyPressure) : this(time, null, pressure)
}
