package com.vivo.health.physical.view.drawable

/**
 * The grid of a month chart of dayCount day columns: verticalCount lines across, and lineCount
 * dashed lines down it, one at the start of every fifth day (30 days and 6 lines: days 1, 6, 11,
 * 16, 21 and 26).
 */
class MonthBackgroundDrawable(
    private val dayCount: Int,
    private val lineCount: Int,
    verticalCount: Int
) : GridBackgroundDrawable(verticalCount) {

    override fun verticalLinePositions(): List<Float> {
        if (dayCount <= 0) return emptyList()
        return (0 until lineCount).map { it * 5f / dayCount }.filter { it <= 1f }
    }
}
