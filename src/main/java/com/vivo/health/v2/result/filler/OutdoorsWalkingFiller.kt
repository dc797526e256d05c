/*
 * Walking reuses OutdoorsRunningFiller's summary and graph flags. It replaces the share card with
 * walking wording and a fixed walking background.
 */
package com.vivo.health.v2.result.filler

import com.vivo.health.sport.R
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS

/**
 * FileName: OutdoorsWalkingFiller
 */
class OutdoorsWalkingFiller(sportDataModel: SportDataModel) :
    OutdoorsRunningFiller(sportDataModel) {

    override fun buildShareInfo(): SportShareInfo {

        // Unlike the parent, the opening string is always the watch wording, whatever the record's
        // source. Distance is divided by 1000.0 before formatting.
        val topContent = getString(R.string.sport_share_content_health_watch, getString(R.string.sport_share_content_walking, (dataModel.distance / 1000.0).decimalPlacesStr()))
        val middleContent =
            getString(R.string.sport_result_used_time) + "：" + dataModel.costTime.timestampToTimeHHMMSS() +
                    "\n" +
                    getString(R.string.sport_pace) + "：" + dataModel.averagePace + "\n" +
                    getString(R.string.sport_result_energy_consume) + "：" + dataModel.calorie.decimalPlacesStr(
                0
            ) + getString(R.string.sport_result_kilo_calorie)
        // The route screenshot URL is still forwarded as the share link.
        val dashedLinkId = dataModel.screenshotUrl
        val shareBg = R.drawable.sport_record_outside_walk
        return SportShareInfo(topContent, middleContent, dashedLinkId, shareBg)
    }
}
