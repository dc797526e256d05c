/*
 * Collapses weight records into one bean per calendar day, stamped with that day's start time.
 * mergeSameDayRecords groups runs of adjacent same-day records and passes each run to
 * mergeRecords, writing the results back into a copy of the input. Only adjacent records are
 * grouped, so the input must be ordered by time.
 */
package com.vivo.health.physical.business.weight.data

import com.vivo.framework.bean.health.WeightBean
import com.vivo.health.physical.util.DateUtils
import com.vivo.health.utils.log.LogUtils
import java.util.Calendar

//体重数据合并
object WeightDataMerger {
    fun mergeSameDayRecords(originList: List<WeightBean>): List<WeightBean> {
        if (originList.isEmpty()) return originList
        val cal = Calendar.getInstance()
        // A single record skips mergeRecords, so no size or body-fat count is set on it.
        if (originList.size == 1) {
            cal.timeInMillis = originList[0].createTime
            val bean = originList[0].clone()
            bean.createTime = DateUtils.getDayStartTime(cal) //将当天时间归一为当天00:00:00的时间戳
            return listOf(bean)
        }

        val list = originList.toMutableList()
        val records = LinkedHashSet<WeightBean>(4)
        var currentTime = 0L
        var writeIndex = 0 // 写指针，0 ≤ writeIndex ≤ i

        for ((i, bean) in list.withIndex()) {
            cal.timeInMillis = bean.createTime
            val curDayTimeStamp =
                DateUtils.getDayStartTime(cal) //将当天时间归一为当天00:00:00的时间戳

            // Example: records at 08:00 and 20:00 on one day, then 09:00 on the next, give two
            // beans; the first sums both weights and has size 2.
            if (curDayTimeStamp != currentTime && records.isNotEmpty()) {
                list[writeIndex] = mergeRecords(records, currentTime)
                records.clear()
                writeIndex++
            } else if (records.contains(bean)) {
                LogUtils.w("WeightDataMerger", "same record! $bean")
            }

            // Equal beans collapse in the set, so a duplicate adds nothing to the sums.
            records.add(bean)
            currentTime = curDayTimeStamp
        }

        // 处理最后一组
        if (records.isNotEmpty()) {
            list[writeIndex] = mergeRecords(records, currentTime)
            writeIndex++
        }

        return list.subList(0, writeIndex) // 截取有效部分
    }

    //数据合并
    private fun mergeRecords(records: LinkedHashSet<WeightBean>, currentTime: Long): WeightBean {
        val results = WeightBean()
        results.createTime = currentTime

        // Weight and body fat are summed, not averaged. The record count and the count of positive
        // body-fat values are stored alongside, and the other fields keep the last record's
        // values.
        var bodyFat = 0
        for (bean in records) {
            results.isUpload = bean.isUpload
            results.version = bean.version
            results.height = bean.height
            results.isDelete = bean.isDelete
            results.bodyFat = (results.bodyFat ?: 0f) + bean.bodyFat
            results.weight = (results.weight ?: 0f) + bean.weight
            if (bean.bodyFat > 0) {
                bodyFat++
            }
        }
        results.setSize(records.size)
        results.setBodyFatSize(bodyFat)

        return results
    }
}
