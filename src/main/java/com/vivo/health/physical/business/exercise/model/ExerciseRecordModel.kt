/*
 * Fetches per-day step records from the server and turns them into ExerciseRecordData items, using
 * the on-device step count for today's entry. queryServerExerciseRecord asks for body stats with
 * the fixed arguments 5 and 30, rejects any reply whose code isn't 0, then reads data.stat. Each
 * entry's date is compared with today's date to choose where its step count comes from. Every call
 * shares the companion's date format and the lazily resolved step service.
 */
package com.vivo.health.physical.business.exercise.model

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.sport.IStepService
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable
import java.text.SimpleDateFormat

class ExerciseRecordModel{

    val records: MutableList<ExerciseRecordData> = ArrayList()

    companion object{

        // Dates are compared as formatted strings, so two timestamps match when they fall on the
        // same calendar day in the default time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Computed on each access, so it follows the current date.
        val todayDate: String
            get() = dateFormat.format(System.currentTimeMillis())

        // Resolved once, on first access; if the route gives nothing or a different type, the safe
        // cast yields null and server steps are used for today too.
        private val stepDataManager: IStepService? by lazy {
            ARouter.getInstance().build("/sport/stepservice").navigation() as? IStepService
        }

        fun queryServerExerciseRecord(startTime: Long): Observable<List<ExerciseRecordData>> = PhysicalNetWorkHelper.physicalServerApi.getBodyStat(
                5, startTime.toString(), 30)
                .map { jsonObject ->
                    LogUtils.i("ExerciseRecordModel", "/body/stat/get startTime:" + startTime +"  jsonObject:" + jsonObject)

                    val listResult = ArrayList<ExerciseRecordData>()

                    //如果该类型是后台异常返回，就会抛出异常
                    val code = jsonObject.get("code")?.asInt
                    // A missing code counts as null and fails too; the IllegalArgumentException
                    // makes the returned Observable emit an error instead of a list.
                    require(code == 0) { "error:code is $code" }

                    // A missing data or stat field gives an empty list, and items keep the array's
                    // order.
                    jsonObject.get("data")?.asJsonObject?.get("stat")?.asJsonArray?.forEach {
                        val item = it?.asJsonObject
                        // A missing time falls back to 0L, which never formats to today's date, so
                        // server steps are used.
                        val itemTime = item?.get("time")?.asLong ?: 0L

                        val timeDate = try {
                            dateFormat.format(itemTime)
                        } catch (e: Exception) {
                            null
                        }
                        var stepCount: Int? = null
                        //今天的步数从IStepService取，取不到再用后台数据
                        if (todayDate == timeDate) {
                            stepCount = stepDataManager?.getStepCount()
                        }
                        // Covers both past days and today when the service returns null; for
                        // example, today with no service and totalStep 4200 gives 4200.
                        if (stepCount == null) {
                            stepCount = item?.get("step")?.asJsonObject?.get("totalStep")?.asInt
                        }

                        // Null and negative counts are dropped, so a totalStep of -1 adds no item.
                        stepCount?.let {
                            if (it >= 0) {
                                listResult.add(ExerciseRecordData(walkStep = it, time = itemTime))
                            }
                        }
                    }

                    listResult
                }

    }

}
