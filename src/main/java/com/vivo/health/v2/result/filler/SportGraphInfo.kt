package com.vivo.health.v2.result.filler

import android.util.Pair
import com.vivo.framework.widgets.sportchart.SportChartAdapter

/**
 * FileName: SportGraphInfo
 */
class SportGraphInfo<T : Number, U : Number>(
    val graphType: Int,
        val title : String,
    var color: Int,
    val points: List<Pair<T, U>>,
    var horizontalConverter: SportChartAdapter.HorizontalTitleDescConverter? = null,
    var verticalConverter: SportChartAdapter.VerticalTitleDescConverter<U>? = null,
    val subTitle: String = ""
)
