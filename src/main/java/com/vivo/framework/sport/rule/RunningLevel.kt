/*
 * Maps a stamina score to one of five running levels. Each level carries its index, a display
 * range text, label and card string resources, and a colour resource. Both lookups multiply
 * stamina by ten and truncate to an integer, so only one decimal place decides the band. A
 * separate progress value gives the position inside the current band.
 */
package com.vivo.framework.sport.rule

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.vivo.health.framework.R

enum class RunningLevel(
    val level: Int,
    val range: String,
    @StringRes val stringRes: Int,
    @ColorRes val colorRes: Int,
    @StringRes val cardStringRes: Int
) {

    // 对应体力分值的5个等级：0分～80.0分
    BEGINNER(0, "10～19.9", R.string.running_beginner, R.color.health_color_yellow, R.string.common_beginner),
    PRIMARY_IMPROVEMENT(1, "20~29.9", R.string.running_primary_improvement, R.color.health_color_green, R.string.common_primary_improvement),
    ADVANCED_PROMOTION(2, "30~39.9", R.string.running_advanced_promotion, R.color.health_color_cyan, R.string.common_advanced_promotion),
    ADVANCED_RUNNER(3, "40~64.9", R.string.running_advanced_runner, R.color.health_color_system_blue, R.string.common_advanced_runner),
    PROFESSIONAL_ATHLETE(4, "65~80.0", R.string.running_professional_athlete, R.color.health_color_indigo, R.string.common_professional_athlete);

    companion object {
        /**
         * Colour resources are in declaration order, so an index into this array equals both the
         * ordinal and the level.
         */
        @JvmStatic
        val colors = values().map { it.colorRes }.toIntArray()

        fun getLevelForStamina(stamina: Float): RunningLevel {
            // Truncation means 19.99 gives 199 and stays BEGINNER, while 20.0 gives 200 and
            // becomes PRIMARY_IMPROVEMENT. Any value under 20, including negatives, is BEGINNER.
            val staminaInt = (stamina * 10).toInt()
            return when (staminaInt) {
                in Int.MIN_VALUE..199 -> BEGINNER
                in 200..299 -> PRIMARY_IMPROVEMENT
                in 300..399 -> ADVANCED_PROMOTION
                in 400..649 -> ADVANCED_RUNNER
                in 650..Int.MAX_VALUE -> PROFESSIONAL_ATHLETE
                else -> BEGINNER
            }
        }


        val levelThresholds: Array<Int>
            get() = arrayOf(10, 20, 30, 40, 65, 80)


        fun getLevelProgress(stamina: Float): Float {
            val staminaInt = (stamina * 10).toInt()
            // The bands overlap, so the first match wins. For example, 10.0 gives 0, and 40.0
            // gives 400, which hits the second band and yields 0. Also, 25.5 gives 0.55, 50.0
            // gives 0.4, and anything above 80.0 gives 1.
            return when (staminaInt) {
                in Int.MIN_VALUE..100 -> 0f
                in 100..400 -> (staminaInt % 100) / 100.0f
                in 400..649 -> (staminaInt - 400) / 250.0f
                in 650..800 -> (staminaInt - 650) / 150.0f
                else -> 1F
            }
        }
    }

}
