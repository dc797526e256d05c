/*
 * Builds a SportDataModel for a watch-recorded sport. createModel reads the record, its GPS track,
 * its chart data and, for pool swimming only, the swim list from the watch database. It bundles
 * them into a SportWatchData, caches that in sparseArray under sportId and converts it. openUrl
 * and updateUploadState update the cached bundle's sportReport and persist it, so both need
 * createModel to have cached an entry first.
 */
package com.vivo.health.v2.result

import com.vivo.framework.sport.helper.WatchSportRecordDBHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.bean.SportType

/**
 * 手表运动数据数据适配器
 */
internal class SportWatchAdapter(sportId: Long) :
    SportDataAdapter<SportWatchData>(sportId) {
    override fun createModel(): SportDataModel? {
        // A cached bundle is reused, which avoids repeating the database queries.
        val sportWatchData = sparseArray.get(sportId)
        if (sportWatchData != null) {
            return sportWatchData.toSportDataModel()
        }
        val watchRecordBean = WatchSportRecordDBHelper.querySportRecordById(sportId)
        if (watchRecordBean != null) {
            // 读取gps轨迹
            val gpsListByWatchBeans = WatchSportRecordDBHelper.queryGPSListById(sportId)
            // 读取图表数据
            val sportChartListByWatchBeans =
                WatchSportRecordDBHelper.querySportChartListById(sportId)
            // 判断是否为泳池运动
            val swimChartListBeans =
                if (watchRecordBean!!.type == SportType.TYPE_POOL_SWIMMING.typeServer)
                    // Non-swimming sports pass null for the swim list.
                    WatchSportRecordDBHelper.querySportSwimListById(sportId)
                else null

            return SportWatchData(
                watchRecordBean,
                sportChartListByWatchBeans,
                gpsListByWatchBeans,
                swimChartListBeans
            ).also {
                sparseArray.put(sportId, it)
            }.toSportDataModel()
        }
        return null
    }

    override fun openUrl(url: String) {
        sparseArray.get(sportId)?.let {
            // The URL is stored as the report's snapshot, and then the whole report is written
            // back.
            it.sportReport.snapshot = url
            WatchSportRecordDBHelper.updateSportRecord(it.sportReport)
        }
    }

    override fun updateUploadState(eId: String, synced: Boolean) {
        sparseArray.get(sportId)?.let {
            it.sportReport.eid = (eId)
            // A failed write is logged and swallowed, leaving the new eid only in memory.
            try {
                WatchSportRecordDBHelper.updateSportRecord(it.sportReport)
            } catch (e: Exception) {
                LogUtils.e("update sport record to watch db error.")
            }
        }
    }
}
