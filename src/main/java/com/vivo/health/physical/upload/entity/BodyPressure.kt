/*
 * Pressure entry whose status defaults from its value through getPressureStatus.
 */
package com.vivo.health.physical.upload.entity

import android.support.annotation.Keep
import com.vivo.framework.utils.NoProguard

@Keep
data class BodyPressure(val value: Double, val max: Double, val min: Double,
                        val status: Int = value.getPressureStatus()) : NoProguard


/**
 * Returns 3 for values above 0 up to 33, 2 for 34 to 66 and 4 for 67 to 100. Returns -1 for 0,
 * negative values, values above 100 and gap values such as 33.5.
 */
internal fun Double.getPressureStatus() : Int {
    return when(this) {
        in 0.0..33.0 -> if (this > 0.0) 3 else -1
        in 34.0..66.0 -> 2
        in 67.0..100.0 -> 4
        else -> -1
    }
}
