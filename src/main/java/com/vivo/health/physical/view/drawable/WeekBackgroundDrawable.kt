package com.vivo.health.physical.view.drawable

/**
 * The grid of a week chart of columnCount day columns: verticalCount lines across, and a dashed
 * line down the middle of each day.
 */
class WeekBackgroundDrawable(private val columnCount: Int, verticalCount: Int) :
    GridBackgroundDrawable(verticalCount) {

    override fun verticalLinePositions(): List<Float> {
        if (columnCount <= 0) return emptyList()
        return (0 until columnCount).map { (it + 0.5f) / columnCount }
    }
}
