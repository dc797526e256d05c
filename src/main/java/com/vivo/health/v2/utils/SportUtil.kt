/*
 * Converts between steps, distance, speed and pace, and formats durations and paces as text.
 * stepToSpeed chains multiplyByRate, which uses heightToStride, into computeSpeed. toPaceString
 * chains speedToPaceSeconds into formatPace. Several functions return 0 for zero or negative
 * input, while stepToSpeed returns null instead.
 */
package com.vivo.health.v2.utils

import com.vivo.health.v2.result.decimalPlace
import kotlin.math.roundToInt

object SportUtil {

    /**
     * Stride is height in meters times 0.37, so 170 cm gives about 0.629.
     */
    fun heightToStride(heightCm: Int): Float {
        val strideLength = 0.37f
        return heightCm / 100f * strideLength
    }

    fun computeSpeed(distance: Float, durationMs: Long): Float {
        if (durationMs <= 0) return 0f
        return distance / (durationMs / 1000f)
    }

    /**
     * For example, 1000 steps at 170 cm give 629, which over 600000 ms is about 1.05 per second. A
     * step count or height of 0 gives 0, not null.
     */
    fun stepToSpeed(step: Int, duration: Long, height: Int = 170): Float? {
        if (step < 0 || duration <= 0 || height < 0) return null
        val distance = multiplyByRate(step, height)
        return computeSpeed(distance, duration)
    }

    fun multiplyByRate(steps: Int, rateHeight: Int): Float {
        if (steps <= 0 || rateHeight <= 0) return 0f
        return steps * heightToStride(rateHeight)
    }

    private fun formatPace(totalSeconds: Int): String {
        val min = totalSeconds / 60
        val sec = totalSeconds % 60
        return "${min}'${sec}''"
    }

    private fun speedToPaceSeconds(speed: Float): Int {
        if (speed <= 0) return 0
        return (1000 / speed).toInt()
    }

    fun speedKmh(speed: Float): Double = speed * 3.6

    /**
     * Hours are not padded, while minutes and seconds get two digits: 3725000 ms gives "1:02:05".
     * A non-positive input gives "00:00:00".
     */
    fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0) return "00:00:00"

        val totalSec = durationMs / 1000
        val hours = totalSec / 3600
        val minutes = (totalSec / 60) % 60
        val seconds = totalSec % 60

        return buildString {
            append("$hours:")
            append("${minutes / 10}${minutes % 10}:")
            append("${seconds / 10}${seconds % 10}")
        }
    }

    /**
     * A rolling pace in seconds, shown like formatPace: 365.4 gives "6'5''".
     */
    fun formatRollingPace(pace: Float): String = formatPace(pace.roundToInt())

    fun toPaceString(speed: Float): String {
        val paceSeconds = speedToPaceSeconds(speed)
        return formatPace(paceSeconds)
    }

    /**
     * Gives distance per minute: 1200 over 600000 ms gives 120.
     */
    fun computePace(duration: Long, distance: Int): Int {
        return if (duration > 0) {
            (distance.toDouble() * 60 * 1000 / duration).decimalPlace(0).toInt()
        } else {
            0
        }
    }

    fun stepsToDistance(steps: Int): Float = steps * 0.027f

    fun roundedSpeedKmh(speed: Float): Int {
        return (speed * 3.6).roundToInt()
    }

    fun formatRoundedValue(value: Float): String {
        return value.roundToInt().toString()
    }
}
