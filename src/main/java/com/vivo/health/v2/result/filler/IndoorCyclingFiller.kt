/*
 * Builds result content for indoor cycling using no screenshot or altitude data. The share card
 * shows distance, time and average speed, and the summary holds only time and calories.
 */
package com.vivo.health.v2.result.filler

import android.util.Pair
import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS
import com.vivo.health.v2.utils.SportUtil

/**
 * FileName: IndoorCyclingFiller
 */
class IndoorCyclingFiller(sportDataModel: SportDataModel) :
    AbsSportTypeFiller(sportDataModel) {
    override fun buildShareInfo(): SportShareInfo {

        // Distance is divided by 1000.0 before formatting. The average speed is converted by
        // SportUtil.speedKmh and shown to one decimal place.
        val topContent = getString(R.string.sport_share_content_health_watch, getString(R.string.sport_share_content_riding, (dataModel.distance / 1000.0).decimalPlacesStr()))
        val middleContent =
            getString(R.string.sport_result_used_time) + "：" + dataModel.costTime.timestampToTimeHHMMSS() +
                    "\n" +
                    getString(R.string.sport_mph) + "：" + SportUtil.speedKmh(dataModel.averageSpeed).decimalPlacesStr(1)
        // The screenshot link is null, and the background is fixed rather than chosen by
        // sportType.
        return SportShareInfo(topContent, middleContent, null, R.drawable.sport_record_indoor_cycling)
    }

    override fun buildMainInfo(): SportMainInfo {
        // Takes the base class's main info unchanged except that showSpeed is turned off.
        return super.buildMainInfo().apply {
            showSpeed = false
        }
    }

    override fun getDefaultOffset(): Int {
        return R.drawable.sport_type_indoor_cycling
    }

    override fun buildSummaryItems(): MutableList<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        dataModel.apply {
            list.add(Pair(
                costTime.timestampToTimeHHMMSS(),
                getString(R.string.sport_result_time)
            ))
            list.add(Pair(
                calorie.decimalPlacesStr(0),
                getString(R.string.sport_result_total_calorie)
            ))
        }
        return list
    }

    override fun getGraphFlags(): Int {
        return 1
    }
}
