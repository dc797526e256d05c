/*
 * Indoor running variant of OutdoorsRunningFiller. The share card is inherited, and its sportType
 * switch picks the indoor-run background. The main info hides speed, and the summary drops the
 * watch-only altitude entry.
 */
package com.vivo.health.v2.result.filler

import android.util.Pair
import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS

/**
 * FileName: IndoorRunningFiller
 */
class IndoorRunningFiller(sportDataModel: SportDataModel) :
    OutdoorsRunningFiller(sportDataModel){

    override fun buildMainInfo(): SportMainInfo {
        return super.buildMainInfo().apply {
            showSpeed = false
        }
    }

    override fun getDefaultOffset(): Int {
        return R.drawable.sport_type_indoor_running
    }

    /**
     * Same five pairs in the same order as the outdoor parent, but no altitude entry is added
     * whatever the source.
     */
    override fun buildSummaryItems(): MutableList<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()

            dataModel.apply {
                list.add(Pair(averagePace, getString(R.string.sport_pace)))
                list.add(Pair(costTime.timestampToTimeHHMMSS(), getString(R.string.sport_result_time)))
                list.add(Pair(calorie.decimalPlacesStr(0), getString(R.string.sport_result_total_calorie)))
                list.add(Pair(stepRate.toString(), getString(R.string.sport_result_step_rate)))
                list.add(Pair(totalStep.toString(), getString(R.string.sport_result_total_steps)))
            }

        return list
    }

    /**
     * Returns 1 in place of the parent's 17.
     */
    override fun getGraphFlags(): Int {
        return 1
    }
}
