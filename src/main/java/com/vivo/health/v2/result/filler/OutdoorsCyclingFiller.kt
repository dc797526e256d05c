/*
 * Builds result content for outdoor cycling. The share text's opening string depends on whether
 * the record came from the watch, the summary is led by average speed, and the route screenshot is
 * forwarded for the share card. Speed always passes through SportUtil.speedKmh before formatting.
 */
package com.vivo.health.v2.result.filler

import android.util.Pair
import com.vivo.framework.bean.SportSource
import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS
import com.vivo.health.v2.utils.SportUtil

class OutdoorsCyclingFiller(sportDataModel: SportDataModel) :
    AbsSportTypeFiller(sportDataModel) {

    override fun buildShareInfo(): SportShareInfo {

        // Records whose source equals SportSource.WATCH.value get the watch wording. Every other
        // source value gets the health-centre wording.
        val sportLevel = if(dataModel.source == SportSource.WATCH.value) R.string.sport_share_content_health_watch else R.string.sport_share_content_health_center
        val topContent = getString(sportLevel, getString(R.string.sport_share_content_riding, (dataModel.distance / 1000.0).decimalPlacesStr()))
        // The share text formats speed with decimalPlacesStr's default places, whereas the summary
        // uses two. The lines are joined with newline characters.
        var middleContent =
            getString(R.string.sport_result_used_time) + "：" + dataModel.costTime.timestampToTimeHHMMSS() +
                    "\n" +
                    getString(R.string.sport_mph) + "：" + SportUtil.speedKmh(dataModel.averageSpeed).decimalPlacesStr() +
                    "\n" +
                    getString(R.string.sport_result_energy_consume) + "：" + dataModel.calorie.decimalPlacesStr(0) + getString(R.string.sport_result_kilo_calorie)
        val dashedLinkId = dataModel.screenshotUrl
        val shareBg = R.drawable.sport_record_outside_cycling
        return SportShareInfo(topContent, middleContent, dashedLinkId, shareBg)
    }

    override fun buildSummaryItems(): MutableList<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        dataModel.apply {
            list.add(Pair(SportUtil.speedKmh(averageSpeed).decimalPlacesStr(2), getString(R.string.sport_mph)))
            list.add(Pair(costTime.timestampToTimeHHMMSS(), getString(R.string.sport_result_time)))
            list.add(Pair(calorie.decimalPlacesStr(0), getString(R.string.sport_result_total_calorie)))
            // Average altitude is shown only for watch records and is cut to a whole number by
            // toInt().
            if (source == SportSource.WATCH.value) {
                list.add(Pair(
                    averageAlt.toInt().toString(),
                    getString(R.string.sport_result_average_altitude)
                ))
            }
        }
        return list
    }

    override fun getGraphFlags(): Int {
        return 17
    }

}
