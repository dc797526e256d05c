/*
 * Maps a training-effect score to a tip string and one description string, choosing aerobic or
 * anaerobic wording by type. Every string is looked up by resource id through getString.
 */
package com.vivo.health.v2.result

import com.vivo.health.sport.R

/**
 * A type of 1 returns the aerobic description and any other value returns the anaerobic one.
 * Example: a value of 2.4 falls in 2.0..2.9, so the result is the holding tip paired with the
 * holding description for the chosen type.
 */
fun generateDescAndTip(value: Float, type: Int = 1): Pair<String, String> {
    var tip = ""
    var aerobicDesc = ""
    var anaerobicDesc = ""
    when (value) {
        in 0.0f..0.9f -> {
            tip = getString(R.string.sport_result_effects_no_tip)
            aerobicDesc = getString(R.string.sport_result_effects_aerobic_no_desc)
            anaerobicDesc = getString(R.string.sport_result_effects_anaerobic_no_desc)

        }

        in 1.0f..1.9f -> {
            tip = getString(R.string.sport_result_effects_minor_tip)
            aerobicDesc = getString(R.string.sport_result_effects_aerobic_minor_desc)
            anaerobicDesc = getString(R.string.sport_result_effects_anaerobic_minor_desc)
        }

        in 2.0f..2.9f -> {
            tip = getString(R.string.sport_result_effects_holding_tip)
            aerobicDesc = getString(R.string.sport_result_effects_aerobic_holding_desc)
            anaerobicDesc = getString(R.string.sport_result_effects_anaerobic_holding_desc)
        }

        in 3.0f..3.9f -> {
            tip = getString(R.string.sport_result_effects_light_increase_tip)
            aerobicDesc = getString(R.string.sport_result_effects_aerobic_light_desc)
            anaerobicDesc = getString(R.string.sport_result_effects_anaerobic_light_desc)
        }

        in 4.0f..4.9f -> {
            tip = getString(R.string.sport_result_effects_great_increase_tip)
            aerobicDesc = getString(R.string.sport_result_effects_aerobic_great_desc)
            anaerobicDesc = getString(R.string.sport_result_effects_anaerobic_great_desc)
        }

        else -> {
            tip = getString(R.string.sport_result_effects_excess_tip)
            aerobicDesc = getString(R.string.sport_result_effects_anaerobic_excess_desc)
            anaerobicDesc = getString(R.string.sport_result_effects_anaerobic_excess_desc)
        }
    }

    return Pair(tip, if (type == 1) aerobicDesc else anaerobicDesc)
}
