/*
 * Keeps a cached watch icon string per device in the WatchAppearanceBean table, keyed by the
 * device id plus the day the icon was saved. saveIcon clears the device's older rows and writes a
 * fresh one. loadTodayIcon finds that row only on the same day, while loadIconByDevice returns the
 * newest row from any day.
 */
package com.vivo.health.devices.watch.common

import android.annotation.SuppressLint
import com.vivo.framework.dao.WatchAppearanceBeanDao
import com.vivo.framework.db.imagedatadb.WatchAppearanceBean
import com.vivo.framework.devices.process.db.DeviceDbCommon
import com.vivo.health.utils.log.LogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WatchIconCache {

    private val TAG = "WatchIconCache"

    @SuppressLint("ConstantLocale")
    private val DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Matches any stored key that contains the id, so rows saved under keys from buildCacheKey on
     * any day are removed.
     */
    fun deleteByDevice(deviceId: String) {
        DeviceDbCommon.getWatchAppearanceBeanDao().queryBuilder().where(
            WatchAppearanceBeanDao.Properties.DeviceId.like("%${deviceId}%")
        ).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * For id "A1" and a yyyyMMdd day string, the key is "network_watch_icon_A1_" followed by the
     * eight digits of the day.
     */
    fun buildCacheKey(deviceId: String, date: String): String {
        return "network_watch_icon_${deviceId}_$date"
    }

    /**
     * Exact match on today's key, so it returns null once the day changes even though the row is
     * still there.
     */
    fun loadTodayIcon(deviceId: String): String? {
        val knowledgeId = synchronized(DATE_FORMAT) { DATE_FORMAT.format(Date()) }
        LogUtils.i(
            TAG,
            "loadToday: ${buildCacheKey(deviceId, knowledgeId)}"
        )
        return DeviceDbCommon.getWatchAppearanceBeanDao().queryBuilder().where(
            WatchAppearanceBeanDao.Properties.DeviceId.eq(
                buildCacheKey(
                    deviceId, knowledgeId
                )
            )
        ).orderDesc(
            WatchAppearanceBeanDao.Properties.CreateTime
        ).limit(1).unique()?.img
    }

    fun loadIconByDevice(deviceId: String): String? {
        LogUtils.i(
            TAG,
            "loadWithDevice: $deviceId}"
        )
        // The substring match ignores the date part, so an icon saved on an earlier day is still
        // returned, and the newest createTime wins.
        return DeviceDbCommon.getWatchAppearanceBeanDao().queryBuilder().where(
            WatchAppearanceBeanDao.Properties.DeviceId.like("%${deviceId}%")
        ).orderDesc(
            WatchAppearanceBeanDao.Properties.CreateTime
        ).limit(1).unique()?.img
    }

    fun saveIcon(deviceId: String, img: String) {
        // The delete comes first so that, once this save completes, the new row is the only one
        // whose key contains this id.
        deleteByDevice(deviceId)
        val knowledgeId = synchronized(DATE_FORMAT) { DATE_FORMAT.format(Date()) }
        val watchBgImageBean = WatchAppearanceBean().apply {
            this.deviceId = buildCacheKey(deviceId, knowledgeId)
            this.img = img
            this.createTime = System.currentTimeMillis()
        }
        DeviceDbCommon.getWatchAppearanceBeanDao().save(watchBgImageBean)
    }
}
