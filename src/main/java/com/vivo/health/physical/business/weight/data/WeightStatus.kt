package com.vivo.health.physical.business.weight.data

import com.vivo.health.physical.R

/**
 * The weight status by the body mass index: thin (below 18.5), normal (to 24), overweight (to 28)
 * and obese. The gauge of the weight page has one equal sector per status.
 */
enum class WeightStatus(private val level: Int, private val minBmi: Float, private val descRes: Int) {
    THIN(0, 0f, R.string.weight_status_thin_after),
    NORMAL(1, 18.5f, R.string.weight_status_normal_after),
    OVERWEIGHT(2, 24f, R.string.weight_status_overweight_after),
    OBESE(3, 28f, R.string.weight_status_obese_after);

    /** The index of the status, the same as its sector and colour. */
    fun getLevel(): Int = level

    /** Where the middle of this status stands on the whole gauge, 0 to 1. */
    fun getProgress(): Float = (level + 0.5f) / values().size

    fun getDescRes(): Int = descRes

    companion object {
        fun fromBmi(bmi: Float): WeightStatus = values().lastOrNull { bmi >= it.minBmi } ?: THIN

        /** The colour of each status, by level. */
        fun getStatusColor(): List<Int> = listOf(
            R.color.weight_status_thin_after,
            R.color.weight_status_normal_after,
            R.color.weight_status_overweight_after,
            R.color.weight_status_obese_after
        )
    }
}
