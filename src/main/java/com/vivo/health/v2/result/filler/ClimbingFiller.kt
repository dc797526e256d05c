/*
 * Builds the result-screen content for a climbing record from the SportDataModel held by
 * AbsSportTypeFiller. The outputs are share-card text and background, a list of value/label
 * summary pairs, and an altitude chart recoloured on top of the one the base class builds. Each
 * builder reads dataModel directly and returns a new object, so they can be called in any order.
 */
package com.vivo.health.v2.result.filler

import android.graphics.Color
import android.util.Pair
import com.vivo.framework.bean.SportSource
import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS

/**
 * FileName: ClimbingFiller
 */
class ClimbingFiller(sportDataModel: SportDataModel) :
    AbsSportTypeFiller(sportDataModel) {

    override fun buildShareInfo(): SportShareInfo {
        // Distance is divided by 1000.0 before formatting, so 5230 becomes 5.23 and is then
        // rendered by decimalPlacesStr with its default places. The result is nested inside the
        // watch-level share string.
        val topContent = getString(
            R.string.sport_share_content_health_watch,
            getString(
                R.string.sport_share_content_walking,
                (dataModel.distance / 1000.0).decimalPlacesStr()
            )
        )
        val middleContent =
            getString(R.string.sport_result_used_time) + "：" + dataModel.costTime.timestampToTimeHHMMSS() +
                    "\n" +
                    getString(R.string.sport_pace) + "：" + dataModel.averagePace + "\n" +
                    getString(R.string.sport_result_energy_consume) + "：" + dataModel.calorie.decimalPlacesStr(
                0
            ) + getString(R.string.sport_result_kilo_calorie)
        val dashedLinkId = dataModel.screenshotUrl
        val shareBg = R.drawable.sport_record_climbing
        return SportShareInfo(topContent, middleContent, dashedLinkId, shareBg)
    }

    /**
     * Pairs are value first and label second, and list order is display order. The
     * average-altitude entry is appended last, and only when the record's source equals
     * SportSource.WATCH.value.
     */
    override fun buildSummaryItems(): MutableList<Pair<String, String>> {

        val list = mutableListOf<Pair<String, String>>()
        dataModel.apply {
            list.add(Pair(averagePace, getString(R.string.sport_pace)))
            list.add(Pair(costTime.timestampToTimeHHMMSS(), getString(R.string.sport_result_time)))
            list.add(Pair(calorie.decimalPlacesStr(0), getString(R.string.sport_result_total_calorie)))
            list.add(Pair(stepRate.toString(), getString(R.string.sport_result_step_rate)))
            list.add(Pair(pace.toInt().toString(), getString(R.string.sport_result_pace)))
            list.add(Pair(totalStep.toString(), getString(R.string.sport_result_total_steps)))
            if (source == SportSource.WATCH.value) {
                list.add(Pair(averageAlt.toInt().toString(), getString(R.string.sport_result_average_altitude)))
            }
        }
        return list
    }

    override fun buildAltitudeChart(): SportGraphInfo<Long, Double>? {
        // The base chart may be null, and then null is returned unchanged. Otherwise only its
        // colour is replaced with an opaque ARGB value parsed by Color.parseColor.
        val altitudeGraphInfo = super.buildAltitudeChart()
        altitudeGraphInfo?.let {
            altitudeGraphInfo.color = Color.parseColor("#FF56CCC3")
        }
        return altitudeGraphInfo
    }

    override fun getGraphFlags(): Int {
        return 19
    }


}
