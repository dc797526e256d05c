/*
 * Bundles one watch-recorded sport session: a required report plus optional chart, GPS and
 * swimming series, any of which may be null.
 */
package com.vivo.health.v2.result

import com.vivo.framework.bean.SportChartBean
import com.vivo.framework.bean.SportSwimBean
import com.vivo.framework.bean.WatchSportGPSBean
import com.vivo.framework.bean.sport.SportRecordByWatchBean

class SportWatchData(
    val sportReport: SportRecordByWatchBean,
    val graphData: List<SportChartBean>?,
    val gpsData: List<WatchSportGPSBean>?,
    val swimmingGraphData: List<SportSwimBean>?
)
