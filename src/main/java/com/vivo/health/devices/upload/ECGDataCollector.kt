package com.vivo.health.devices.upload

import com.vivo.framework.CommonInit
import com.vivo.framework.bean.ecg.EcgRecordBean
import com.vivo.framework.dao.EcgRecordBeanDao
import com.vivo.health.physical.business.healthecg.bean.EcgUploadRespECGIdModel
import com.vivo.health.utils.log.LogUtils

/**
 * ECG records not yet uploaded, read page by page from the database; after a page is accepted,
 * its records get the server's ecgIds and are marked uploaded.
 */
class ECGDataCollector {

    /** The page handed out last, in the order it was uploaded. */
    private var lastPage: List<EcgRecordBean> = emptyList()

    /** Records marked uploaded since page 0 was last read; they have left the unsynced set. */
    private var syncedInPass = 0

    private fun dao(): EcgRecordBeanDao = CommonInit.daoSession.ecgRecordBeanDao

    private fun unSyncedQuery() = dao().queryBuilder()
        .where(EcgRecordBeanDao.Properties.IsUpload.eq(false), EcgRecordBeanDao.Properties.Delete.eq(false))

    fun countUnSyncData(): Long = unSyncedQuery().count()

    fun queryUnSyncData(page: Int): List<EcgRecordBean> {
        if (page == 0) {
            syncedInPass = 0
        }
        val records = unSyncedQuery()
            .orderAsc(EcgRecordBeanDao.Properties.StartTimestamp)
            .offset(page * PAGE_SIZE - syncedInPass)
            .limit(PAGE_SIZE)
            .list()
        lastPage = records
        return records
    }

    /** [ids] answers the last page in order: record i gets ids[i]. */
    fun markSynced(ids: List<EcgUploadRespECGIdModel>?) {
        val page = lastPage
        page.forEachIndexed { index, record ->
            ids?.getOrNull(index)?.ecgId?.let { record.ecgId = it }
            record.setIsUpload(true)
        }
        if (page.isNotEmpty()) {
            dao().updateInTx(page)
        }
        syncedInPass += page.size
        LogUtils.d(TAG, "markSynced: ${page.size}")
        lastPage = emptyList()
    }

    companion object {
        private const val TAG = "ECGDataCollector"
        private const val PAGE_SIZE = 20
    }
}
