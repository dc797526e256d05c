/*
 * Reads daily health-mark records for a time range from a content provider and returns them as
 * HealthMarkDailyBean objects. query returns an empty list when either bound is zero. Otherwise
 * queryMarkDailyRecords passes the two bounds as selection arguments and maps each cursor row to a
 * bean. Failures are logged and swallowed, so callers get an empty or partial list instead of an
 * exception.
 */
package com.vivo.health.physical.skill

import android.annotation.SuppressLint
import android.net.Uri
import com.vivo.framework.CommonInit
import com.vivo.health.physical.skill.entity.HealthMarkDailyBean
import com.vivo.health.utils.log.LogUtils

class HealthMarkQuerySkill: IHealthDataQuerySkill {
    private val tag = HealthMarkQuerySkill::class.java.simpleName
    override suspend fun query(start: Long, end: Long): Any? {
        // A zero for either bound returns an empty list without touching the provider; for
        // example, query(0, 1000) returns an empty list.
        if (start == 0L || end == 0L) {
            return listOf<HealthMarkDailyBean>()
        }
        val records = queryMarkDailyRecords(start,end)
        LogUtils.d(tag, "MedicationRecord data: $records")
        return records
    }
    @SuppressLint("Range")
    private fun queryMarkDailyRecords(startTime: Long, endTime: Long):List<HealthMarkDailyBean> {
        val markDailyUri =
            Uri.parse("content://com.vivo.health.widget.provider/mark_daily")
        var cr = CommonInit.application.contentResolver
        val list = mutableListOf<HealthMarkDailyBean>()
        LogUtils.d(tag, "queryRecordAllData")
        try {
            // The selection slot carries a named query rather than a SQL clause, with the two
            // bounds passed as string arguments. A null cursor returns the still-empty list.
            val cursor = cr.query(
                markDailyUri, null,
                "QUERY_RECORD_ALL_BY_TIME_INTERVAL",
                arrayOf<String>("$startTime","$endTime"), null
            ) ?: return list
            // use closes the cursor even if reading a row throws.
            cursor.use {
                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        // Column indexes are looked up again for every row. getColumnIndex returns
                        // -1 for a missing column, and the check below skips such a row with an
                        // error log.
                        val idIndex = cursor.getColumnIndex("_id")
                        val typeIndex = cursor.getColumnIndex("TYPE")
                        val targetTimesIndex = cursor.getColumnIndex("TARGET_TIMES")
                        val markTimesIndex = cursor.getColumnIndex("MARK_TIMES")
                        val stampTimeIndex = cursor.getColumnIndex("STAMP_TIME")
                        val isRepairIndex = cursor.getColumnIndex("IS_REPAIR")

                        // Ensure the columns are found before using them
                        if (idIndex != -1 && typeIndex != -1 && targetTimesIndex != -1 && markTimesIndex != -1 &&
                            stampTimeIndex != -1 && isRepairIndex != -1) {
                            // A row whose values fail to read is logged and skipped, and the loop
                            // goes on to the next row.
                            try {
                                val bean = HealthMarkDailyBean(
                                    id = cursor.getLong(idIndex),
                                    type = cursor.getInt(typeIndex),
                                    targetTimes = cursor.getInt(targetTimesIndex),
                                    markTimes = cursor.getInt(markTimesIndex),
                                    stampTime = cursor.getLong(stampTimeIndex),
                                    isRepair = cursor.getInt(isRepairIndex)
                                )
                                list.add(bean)
                                LogUtils.d(tag, "queryRecordAllData,bean = ${bean}")
                            } catch (e: Exception) {
                                LogUtils.e(tag, "Error creating HealthMarkDailyBean: ${e.message}")
                            }
                        } else {
                            LogUtils.e(tag, "One or more columns not found in the cursor")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any other exception from the query or the cursor ends the read, and the rows already
            // added are still returned.
            LogUtils.d(tag, "uri= ${e.message}")
        }
        return list
    }
}
