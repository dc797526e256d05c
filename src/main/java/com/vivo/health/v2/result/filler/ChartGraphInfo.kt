package com.vivo.health.v2.result.filler

/**
 * What a chart card of the sport result shows: which chart (its data type in the record's chart
 * map), its title, the average with its unit, and the range of the values drawn.
 */
class ChartGraphInfo<T : Number>(
    private val dataType: Int,
    private val title: String,
    private val averageValue: String,
    private val averageUnit: String,
    private val graphInfo: GraphRange<T>?
) {
    fun getDataType(): Int = dataType

    fun getTitle(): String = title

    fun getAverageValue(): String = averageValue

    fun getAverageUnit(): String = averageUnit

    /** The range of the values, or null when the record has no values for this chart. */
    fun getGraphInfo(): GraphRange<T>? = graphInfo

    /** The smallest and largest value of a chart. */
    class GraphRange<T : Number>(private val minValue: T, private val maxValue: T) {
        fun getMinValue(): T = minValue

        fun getMaxValue(): T = maxValue
    }
}
