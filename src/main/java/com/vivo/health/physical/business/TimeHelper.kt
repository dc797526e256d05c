/*
 * Turns a chart kind into a start and end pair in epoch milliseconds. The end is always the
 * current time, and the start is local midnight of today, of seven days ago or of 28 days ago.
 */
package com.vivo.health.physical.business

object TimeHelper {
    /**
     * 86,400,000 ms; internal, so other files in the module can reuse it.
     */
    internal val DAY_1_IN_MILLION_SECOND : Long by lazy {
        1000L * 60L * 60L * 24L
    }
    private val DAY_7_IN_MILLION_SECOND : Long by lazy {
        DAY_1_IN_MILLION_SECOND * 7L
    }
    private val DAY_28_IN_MILLION_SECOND : Long by lazy {
        DAY_1_IN_MILLION_SECOND * 28L
    }
    fun getTimeRange(type : ChartType) : Pair<Long, Long>{
        val now = System.currentTimeMillis()
        return when(type){
            DayChartType -> Pair(now.toStartOfDate(), now)
            // Now on a Wednesday at 15:00 gives last Wednesday at 00:00 through now, touching
            // eight calendar days.
            WeekChartType -> Pair((now - DAY_7_IN_MILLION_SECOND).toStartOfDate(), now)
            MonthChartType -> Pair((now - DAY_28_IN_MILLION_SECOND).toStartOfDate(), now)
        }
    }
}
