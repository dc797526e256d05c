package com.vivo.framework.widgets.sportchart

/**
 * Samples of one value over a workout (power, ground time, ...), for a chart: each point is a
 * time in milliseconds and the value then.
 */
class SportChartDataModel(val points: List<Point>) {

    class Point(val timestamp: Long, val value: Float)

    val minValue: Float
        get() = points.minOfOrNull { it.value } ?: 0f

    val maxValue: Float
        get() = points.maxOfOrNull { it.value } ?: 0f
}
