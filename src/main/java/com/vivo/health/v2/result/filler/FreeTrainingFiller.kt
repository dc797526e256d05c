/*
 * Builds result content for training records where calories and elapsed time drive every output
 * and distance is not read. FreeTrainingFiller is open. Subclasses that only override
 * getDefaultOffset still get their share background from the sportType switch here, so a new
 * training type needs a branch there as well as its own filler.
 */
package com.vivo.health.v2.result.filler

import android.util.Pair
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.result.SportDataModel
import com.vivo.health.v2.result.decimalPlacesStr
import com.vivo.health.v2.result.formatDate
import com.vivo.health.v2.result.getString
import com.vivo.health.v2.result.timestampToTimeHHMMSS

/**
 * FileName: FreeTrainingFiller
 */
open class FreeTrainingFiller(sportDataModel: SportDataModel) :
    AbsSportTypeFiller(sportDataModel) {

    override fun buildShareInfo(): SportShareInfo {
        // calorie.toInt() drops any fraction, so a Double of 123.9 appears as 123 on the share
        // card.
        val topContent = getString(R.string.sport_share_content_health_watch, getString(R.string.sport_share_content_training, dataModel.calorie.toInt()))
        val middleContent = getString(R.string.sport_result_used_time) + "：" + dataModel.costTime.timestampToTimeHHMMSS()
        // Types without a branch fall back to the default thumbnail.
        val shareBgId = when(dataModel.sportType) {
            SportType.TYPE_FREE_TRAINING.typeServer -> {
                R.drawable.sport_record_freedom
            }
            SportType.TYPE_ELLIPTICAL_TRAINER.typeServer -> {
                R.drawable.sport_record_elliptical_machine
            }
            SportType.TYPE_HIIT.typeServer -> {
                R.drawable.sport_record_hiit
            }
            else -> {
                R.drawable.default_sport_records_thumbnail
            }
        }

        // No screenshot link is passed, unlike the outdoor fillers that forward screenshotUrl.
        return SportShareInfo(topContent, middleContent, null, shareBgId)
    }

    override fun buildMainInfo(): SportMainInfo {
        // The main value is the calorie total to two decimal places, and the formatted start time
        // is the description.
        val mainItemValue = dataModel.calorie.decimalPlacesStr(2)
        val mainItemUnit = getString(R.string.sport_result_kilo_calorie)
        val timeDesc = dataModel.sportStartTime.formatDate()
        return SportMainInfo(mainItemValue, mainItemUnit, timeDesc)

    }

    override fun getDefaultOffset(): Int {
        return R.drawable.sport_type_free_training
    }

    override fun buildSummaryItems(): MutableList<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        dataModel.apply {
            list.add(Pair(
                costTime.timestampToTimeHHMMSS(),
                getString(R.string.sport_result_time)
            ))
        }
        return list
    }

    override fun getGraphFlags(): Int {
        return 1
    }
}
