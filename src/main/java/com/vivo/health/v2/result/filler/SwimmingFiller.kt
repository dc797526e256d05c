/*
 * Turns a swimming result model into share text, a headline, summary tiles and a graph setting.
 * Every value is read from dataModel and labelled with string resources.
 */
package com.vivo.health.v2.result.filler

import android.util.Pair
import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.formatDate
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS

class SwimmingFiller(sportDataModel: SportDataModel) :
    AbsSportTypeFiller(sportDataModel) {
    /**
     * The title wraps the swimming sentence, which holds the distance at decimalPlacesStr's
     * default places. The description has three lines, each a label, a full-width colon and a
     * value: time, pace, and calories rounded to whole kcal. imgUrl is null, so the swim drawable
     * is the placeholder.
     */
    override fun buildShareInfo(): SportShareInfo {
        return SportShareInfo(
            getString(
                R.string.sport_share_content_health_watch,
                getString(
                    R.string.sport_share_content_swimming,
                    dataModel.distance.decimalPlacesStr()
                )
            ),
            getString(R.string.sport_result_used_time) + "：" + dataModel.costTime.timestampToTimeHHMMSS() + "\n" + getString(
                R.string.sport_pace
            ) + "：" + dataModel.averagePace +
                    " \n" + getString(R.string.sport_result_energy_consume) + "：" + dataModel.calorie.decimalPlacesStr(
                0
            ) + getString(R.string.sport_result_kilo_calorie),
            null,
            R.drawable.sport_record_swim
        )
    }

    /**
     * The title is the distance with no decimals. The subtitle is the meter label, a space, then
     * the posture. showSpeed keeps its false default.
     */
    override fun buildMainInfo(): SportMainInfo {
        val dis = dataModel.distance.decimalPlacesStr(0)
        var subTitle = getString(R.string.sport_distance_meter) + " " + dataModel.swimmingPosture
        val sportTime = dataModel.sportStartTime.formatDate()
        return SportMainInfo(dis, subTitle, sportTime)
    }

    override fun getDefaultOffset(): Int {
        return R.drawable.sport_type_swimming
    }

    /**
     * Seven (value, label) pairs in a fixed display order: pace, time, calories, stroke count,
     * stroke rate, turns and pool length.
     */
    override fun buildSummaryItems(): List<Pair<String, String>> {
        val items = ArrayList<Pair<String, String>>()
        dataModel.apply {
            items.add(Pair(averagePace, getString(R.string.sport_pace)))
            items.add(
                Pair(
                    costTime.timestampToTimeHHMMSS(),
                    getString(R.string.sport_result_time)
                )
            )
            items.add(Pair(calorie.decimalPlacesStr(0), getString(R.string.sport_result_total_calorie)))
            // The stroke and turn values are rendered through string templates, without the
            // rounding applied to calories and pool length.
            items.add(Pair("$strokeNum", getString(R.string.sport_result_stroke_counts)))
            items.add(Pair("$strokeRate", getString(R.string.sport_result_stroke_rate)))
            items.add(Pair("$cycleNum", getString(R.string.sport_result_swimming_turns)))
            items.add(Pair(
                swimmingPoolLength.decimalPlacesStr(0),
                getString(R.string.sport_result_swimming_pool_length)
            ))
        }
        return items
    }

    /**
     * Returns a fixed value that does not depend on the model's data.
     */
    override fun getGraphFlags(): Int {
        return 5
    }
}
