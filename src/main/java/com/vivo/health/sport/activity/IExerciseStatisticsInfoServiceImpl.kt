/*
 * Provides exercise totals for a time range and a sport type to callers outside coroutines. It
 * blocks the calling thread with runBlocking on the IO dispatcher until SportStatisticsRepo
 * answers, then folds the returned records into one SportStaModel.
 */
package com.vivo.health.sport.activity

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.bean.exercise.SportStaModel
import com.vivo.framework.service.IExerciseStatisticsInfoService
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.v2.statistics.SportStatisticsRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@Route(path = "/exercise/util/Provider")
class IExerciseStatisticsInfoServiceImpl:IExerciseStatisticsInfoService{
    val tag = "IExerciseStatisticsInfoServiceImpl"
    override fun init(context: Context?) {

    }

    override fun getExerciseStatistics(startTime: Long, endTime: Long, type: Int): SportStaModel {
        return runBlocking(Dispatchers.IO) {
            val sportStaModel = SportStaModel()
            try {
                val list = SportStatisticsRepo()
                    .querySportStaInfo(startTime,endTime,type)
                LogUtils.d(tag,"sportStaInfo:$list")
                val sportStaModel = SportStaModel()
                sportStaModel.sportType=type
                // Totals build on the model's defaults: num adds the record count, time adds each
                // duration, and distance adds each record's distance, with a null record distance
                // counted as 0f. If the model's own distance is null, the safe call keeps it null.
                // For example, two records with durations 100 and 250 add 350 to time.
                sportStaModel.num=sportStaModel.num+list.size
                list.forEach {
                    sportStaModel.time=sportStaModel.time+it.duration
                    sportStaModel.distance=sportStaModel.distance?.plus(it.distance ?: 0f)
                }
                sportStaModel
            } catch (e: Exception) {
                LogUtils.e(tag,"fail:${e}")
                // Any failure returns an empty default model, so no exception reaches the caller.
                SportStaModel()
            }
        }
    }

}
