package com.vivo.health.physical.view.chart

/**
 * Where a [BaseBarChartView] puts the labels of its time axis: one under each column (NORMAL), on
 * the grid lines, evenly from the start of the chart to its end (BORDER), or the first
 * [BaseBarChartView.mChartTickCustomCount] labels every five columns (CUSTOM, a month's days).
 */
enum class ChartTickMode {
    NORMAL,
    BORDER,
    CUSTOM
}

/**
 * Where the labels of the time axis sit: centred under their column (CENTER), the first one
 * starting at the chart's start and the others centred (LEFT_FIRST), or every one starting at its
 * place (LEFT_ALL).
 */
enum class ChartTickAlignMode {
    CENTER,
    LEFT_FIRST,
    LEFT_ALL
}
