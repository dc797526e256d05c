package com.vivo.health.physical.view.drawable

/**
 * The grid of a day chart: verticalCount lines across, and columnLineCount dashed lines down it,
 * evenly from its start to its end (5 give 0, 6, 12, 18 and 24 o'clock).
 */
class ChartBackgroundDrawable(verticalCount: Int, private val columnLineCount: Int) :
    GridBackgroundDrawable(verticalCount) {

    override fun verticalLinePositions(): List<Float> = when {
        columnLineCount <= 0 -> emptyList()
        columnLineCount == 1 -> listOf(0f)
        else -> (0 until columnLineCount).map { it / (columnLineCount - 1f) }
    }
}
