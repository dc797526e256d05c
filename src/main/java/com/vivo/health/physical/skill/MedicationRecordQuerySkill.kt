/*
 * Reads medicine plans for a time range from a content provider and returns them as MedicinePlan
 * objects. query returns an empty list when either bound is zero. Otherwise queryMedicinePlans
 * sends a named time-interval query with the bounds as string arguments and builds one plan per
 * row. It decodes the MEDICINES column through a MedicineConverter that is created lazily.
 * Exceptions are logged, and the plans collected up to that point are returned.
 */
package com.vivo.health.physical.skill

import android.annotation.SuppressLint
import android.net.Uri
import com.vivo.framework.CommonInit
import com.vivo.health.physical.skill.entity.MedicineConverter
import com.vivo.health.physical.skill.entity.MedicinePlan
import com.vivo.health.utils.log.LogUtils

class MedicationRecordQuerySkill: IHealthDataQuerySkill {
    private val tag = MedicationRecordQuerySkill::class.java.simpleName
    private val authority = "com.vivo.health.widget.provider"
    private val contentUri = "content://$authority/medicine_plan"
    /**
     * This name is passed in the selection argument rather than as a SQL clause.
     */
    private val timeIntervalQuery = "query_medicine_plan_by_time_interval"
    /**
     * The converter is built the first time a row needs it and is then reused for later queries on
     * this instance.
     */
    private val converter: MedicineConverter by lazy {
        createMedicineConverter()
    }
    override suspend fun query(start: Long, end: Long): Any? {
        // A zero for either bound returns an empty list without querying the provider.
        if (start == 0L || end == 0L){
            return listOf<MedicinePlan>()
        }
        return queryMedicinePlans(start,end)
    }
    @SuppressLint("Range")
    fun queryMedicinePlans(startTimeStamp: Long, endTimeStamp: Long): ArrayList<MedicinePlan> {
        val plans = ArrayList<MedicinePlan>()
        try {
            val contentResolver = CommonInit.application.contentResolver
            val cursor = contentResolver.query(
                Uri.parse(contentUri),
                null,
                timeIntervalQuery,
                arrayOf(startTimeStamp.toString(), endTimeStamp.toString()),
                null, null
            )

            cursor?.use {
                if (it.count > 0) {
                    while (it.moveToNext()) {
                        val medicineCursor = it.getColumnIndex("MEDICINES")
                        // Column indexes are not checked here; any exception while reading a row
                        // ends the loop, and the outer catch returns the plans added so far.
                        val localId = it.getString(it.getColumnIndex("LOCAL_ID"))
                        val serverId = it.getString(it.getColumnIndex("SERVER_ID"))
                        val remindTime = it.getString(it.getColumnIndex("REMIND_TIME"))
                        val startTime = it.getLong(it.getColumnIndex("START_TIME"))
                        val endTime = it.getLong(it.getColumnIndex("END_TIME"))
                        val id = it.getLong(it.getColumnIndex("_id"))
                        val medicineString = it.getString(medicineCursor)
                        // The converter turns the raw MEDICINES text into the medicine entities
                        // stored on the plan.
                        val medicines = converter.convertToEntityProperty(medicineString)
                        val plan = MedicinePlan(localId, serverId, remindTime, startTime, endTime, id, medicines)
                        plans.add(plan)
                    }
                }
                it.close()
            }
        } catch (e: Exception) {
            LogUtils.e(tag, "queryMedicinePlans: ", e)
        }
        // The full list is logged at warn level on every call, including when it is empty.
        LogUtils.w(tag, "queryMedicinePlans size=${plans.size}  $plans")
        return plans
    }
}
