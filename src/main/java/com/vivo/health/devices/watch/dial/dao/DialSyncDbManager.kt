package com.vivo.health.devices.watch.dial.dao

import com.vivo.framework.CommonInit
import com.vivo.framework.bean.dial.DialSyncStatusBean
import com.vivo.framework.dao.DialSyncStatusBeanDao
import com.vivo.health.utils.log.LogUtils

/**
 * Persists the dial sync queue, one row per sync id, so that unfinished installs can be resumed
 * after the app or the connection restarts.
 */
class DialSyncDbManager private constructor() {

    companion object {
        private const val TAG = "DialSyncDbManager"

        @JvmStatic
        val instance: DialSyncDbManager by lazy { DialSyncDbManager() }
    }

    private val dao: DialSyncStatusBeanDao
        get() = CommonInit.daoSession.dialSyncStatusBeanDao

    /** Replaces the stored row of the bean's sync id. */
    fun saveSyncStatus(bean: DialSyncStatusBean) {
        try {
            deleteSyncStatus(bean.syncId)
            dao.insertOrReplace(bean)
        } catch (e: Exception) {
            LogUtils.e(TAG, "saveSyncStatus: ${e.message}")
        }
    }

    fun deleteSyncStatus(syncId: String?) {
        if (syncId.isNullOrEmpty()) {
            return
        }
        try {
            dao.queryBuilder()
                .where(DialSyncStatusBeanDao.Properties.SyncId.eq(syncId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
        } catch (e: Exception) {
            LogUtils.e(TAG, "deleteSyncStatus: ${e.message}")
        }
    }

    fun querySyncStatusList(deviceId: String): List<DialSyncStatusBean> {
        return try {
            dao.queryBuilder()
                .where(DialSyncStatusBeanDao.Properties.DeviceId.eq(deviceId))
                .list()
        } catch (e: Exception) {
            LogUtils.e(TAG, "querySyncStatusList: ${e.message}")
            emptyList()
        }
    }
}
