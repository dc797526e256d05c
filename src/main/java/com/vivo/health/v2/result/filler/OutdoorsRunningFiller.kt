/*
 * Builds result content for running records and serves as the open base for the cross-country,
 * indoor-running and walking fillers. Share text picks its opening string by source and its
 * background by sportType, so subclasses that keep buildShareInfo still get a background matching
 * their own type. The summary lists pace, time, calories, step rate and steps, with average
 * altitude appended for watch records.
 */
package com.vivo.health.v2.result.filler

import android.util.Pair
import com.vivo.framework.bean.SportSource
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS

/**
 * FileName: OutdoorsRunningFiller
 */
open class OutdoorsRunningFiller(sportDataModel: SportDataModel) :
    AbsSportTypeFiller(sportDataModel) {

    override fun buildShareInfo(): SportShareInfo {

        // Only the exact watch source value selects the watch wording. Everything else uses the
        // health-centre string.
        val sportLevel = if(dataModel.source == SportSource.WATCH.value) R.string.sport_share_content_health_watch else R.string.sport_share_content_health_center
        val topContent = getString(sportLevel, getString(R.string.sport_share_content_running, (dataModel.distance / 1000.0).decimalPlacesStr()))
        // averagePace is inserted as the model already holds it, while calories use zero decimal
        // places. The three lines are separated by newline characters.
        val middleContent =
            getString(R.string.sport_result_used_time) + "：" + dataModel.costTime.timestampToTimeHHMMSS() +
                    "\n" +
                    getString(R.string.sport_pace) + "：" + dataModel.averagePace + "\n" +
                    getString(R.string.sport_result_energy_consume) + "：" + dataModel.calorie.decimalPlacesStr(
                0
            ) + getString(R.string.sport_result_kilo_calorie)
        val dashedLinkId = dataModel.screenshotUrl
        // Any sportType outside the three running types listed falls back to the default
        // thumbnail.
        val shareBg = when(dataModel.sportType){
            SportType.TYPE_OUTDOOR_RUNNING.typeServer -> {
                R.drawable.sport_record_outside_run
            }
            SportType.TYPE_INDOOR_RUNNING.typeServer -> {
                R.drawable.sport_record_indoor_run
            }
            SportType.TYPE_CROSS_COUNTRY_RUNNING.typeServer -> {
                R.drawable.sport_record_cross_country
            }
            else -> {
                R.drawable.default_sport_records_thumbnail
            }
        }
        return SportShareInfo(topContent, middleContent, dashedLinkId, shareBg)
    }

    override fun buildSummaryItems(): MutableList<Pair<String, String>> {

        val list = mutableListOf<Pair<String, String>>()
        dataModel.apply {
            list.add(Pair(averagePace, getString(R.string.sport_pace)))
            list.add(Pair(costTime.timestampToTimeHHMMSS(), getString(R.string.sport_result_time)))
            list.add(Pair(calorie.decimalPlacesStr(0), getString(R.string.sport_result_total_calorie)))
            list.add(Pair(stepRate.toString(), getString(R.string.sport_result_step_rate)))
            list.add(Pair(totalStep.toString(), getString(R.string.sport_result_total_steps)))
            // Altitude stays last, so the order of the five common entries does not depend on
            // source.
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
