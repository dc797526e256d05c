/*
 * Decides whether an adapter position lies in the last row of a span-based grid by replaying the
 * span sizes of all items into rows.
 */
package com.vivo.health.course.utils

import kotlin.jvm.JvmStatic

object ItemDecorationHelper {

    @JvmStatic
    fun isLastRow(position: Int, itemCount: Int, spanCount: Int, getSpanSize: (Int) -> Int): Boolean {
        // An out-of-range position, an empty list or a non-positive span count all give false.
        if (position < 0 || itemCount <= 0 || position >= itemCount || spanCount <= 0) {
            return false
        }
        // Each pair holds the first and last index of a row. Example with spanCount 3 and spans 2,
        // 2, 1: item 1 overflows, so row (0,0) closes, and item 2 completes row (1,2). That is the
        // last row, so positions 1 and 2 return true.
        val rows = mutableListOf<Pair<Int, Int>>()
        var rowStart = 0
        var rowSpan = 0
        for (i in 0 until itemCount) {
            val span = getSpanSize(i)
            // 超过跨度大小的布局按1行处理
            if (span > spanCount) {
                rows.add(rowStart to i)
                rowStart = i + 1
                rowSpan = 0
                continue
            }
            rowSpan += span
            if (rowSpan == spanCount) {
                rows.add(rowStart to i)
                rowStart = i + 1
                rowSpan = 0
            } else if (rowSpan > spanCount) {
                rows.add(rowStart to i - 1)
                rowStart = i
                rowSpan = span
                // 最后一项换行后单独成行
                if (i == itemCount - 1) {
                    rows.add(rowStart to i)
                }
            } else if (i == itemCount - 1) {
                rows.add(rowStart to i)
            }
        }
        if (rows.isEmpty()) {
            return false
        }
        val lastRow = rows.last()
        return position in lastRow.first..lastRow.second
    }

}
