/*
 * Estimates walking distance and speed from a step count and a height in centimetres, using a
 * stride of 0.37 times the height in metres.
 */
package com.vivo.health.physical.util

object PhysicalExerciseUtil {

    fun calculateDistance(steps: Int, height: Int): Float {
        return if (steps > 0 && height > 0)
            (steps * getStrideLength(height))
        else
            0.0f
    }

    fun stepToSpeed(
        steps: Int,
        duration: Long,
        height: Int = 170
    ): Float? =
        if (steps < 0 || duration <= 0 || height < 0)
            /**
             * Negative steps or height, or a duration of zero or less, give null. Zero steps give
             * a speed of 0.
             */
            null
        else
            calculateSpeed(calculateDistance(steps, height), duration)

    fun calculateSpeed(distance: Float, duration: Long): Float {
        //distance m
        if (duration <= 0) return 0.0f
        // Duration is in milliseconds. For example, 10000 steps at 170 cm give 6290 m, and over
        // 3,600,000 ms that is about 1.75 m/s.
        return distance / (duration / 1000.0f)
    }

    fun getStrideLength(height: Int): Float {
        val heightM = height / 100.0f //m
        return 0.37f * heightM
    }
}
