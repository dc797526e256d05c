package com.vivo.health.physical.business.physicalstate.data

import com.vivo.health.physical.R
import com.vivo.health.utils.ResourceUtils
import kotlin.math.roundToInt

/**
 * The training load as the page shows it: the short-term (7 days) load against the long-term (28
 * days) one. Their ratio gives the status: below 0.8 the training is going down, up to 1.3 it is in
 * the best range, up to 1.5 it is high, above that too high.
 */
class TrainingLoadUiData(val shortTermLoad: Int, val longTermLoad: Int) {

    /** The status of a load ratio, with the level reported to the voice skills (1 to 4, 0 none). */
    enum class LoadStatus(val level: Int, val titleRes: Int, val descRes: Int) {
        NONE(0, R.string.train_load_status_none_after, R.string.train_load_desc_none_after),
        DECREASING(1, R.string.train_load_status_low_after, R.string.train_load_desc_low_after),
        OPTIMAL(2, R.string.train_load_status_optimal_after, R.string.train_load_desc_optimal_after),
        HIGH(3, R.string.train_load_status_high_after, R.string.train_load_desc_high_after),
        TOO_HIGH(4, R.string.train_load_status_too_high_after, R.string.train_load_desc_too_high_after)
    }

    /** Short-term over long-term load; null without a long-term load. */
    val ratio: Float?
        get() = if (longTermLoad > 0) shortTermLoad.toFloat() / longTermLoad else null

    fun getLoadStatus(): LoadStatus {
        val r = ratio ?: return LoadStatus.NONE
        return when {
            r < 0.8f -> LoadStatus.DECREASING
            r <= 1.3f -> LoadStatus.OPTIMAL
            r <= 1.5f -> LoadStatus.HIGH
            else -> LoadStatus.TOO_HIGH
        }
    }

    /** The ratio as a percentage ("115%"), or "--" without one. */
    fun getRatioText(): CharSequence {
        val r = ratio ?: return "--"
        return "${(r * 100).roundToInt()}%"
    }

    fun getStatusTitle(): String = ResourceUtils.getString(getLoadStatus().titleRes)

    fun getStatusDesc(): String = ResourceUtils.getString(getLoadStatus().descRes)
}
