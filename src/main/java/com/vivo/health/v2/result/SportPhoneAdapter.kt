/*
 * Supplies a sport result screen with a phone-recorded sport. createModel loads the record and its
 * location points from the phone database, caches it in sparseArray under sportId and converts it
 * to a SportDataModel. openUrl and updateUploadState edit that cached record and write it back, so
 * neither does anything until createModel has cached it.
 */
package com.vivo.health.v2.result

import com.vivo.framework.bean.SportSource
import com.vivo.framework.bean.sport.ISportRecordBean
import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.framework.utils.LogUtils

/**
 * 手机运动数据数据适配器
 */
internal class SportPhoneAdapter(sportId: Long) :
    SportDataAdapter<ISportRecordBean>(sportId) {

    override fun createModel(): SportDataModel? {
        // A cached record is reused, so later calls skip the database queries.
        val sportRecord = sparseArray.get(sportId)
        if (sportRecord != null) {
            return sportRecord.toSportDataModel()
        }
        val phoneRecord = SportRecordDBHelper.querySportRecordById(SportSource.PHONE, sportId)
            ?: return null
        // Location points are filled in before caching, so the cached record already carries its
        // track.
        SportRecordDBHelper.queryAndFillLocationPointData(phoneRecord, true)
        sparseArray.put(sportId, phoneRecord)
        return phoneRecord.toSportDataModel()
    }

    override fun openUrl(url: String) {
        sparseArray.get(sportId)?.let {
            it.screenshotUrl = url
            SportRecordDBHelper.updateSportRecord(SportSource.PHONE, it)
        }
    }

    override fun updateUploadState(eId: String, synced: Boolean) {
        sparseArray.get(sportId)?.let {
            it.isSynced = synced
            it.uploadedServerEId = eId
            // A failed write is logged and swallowed, and the in-memory record keeps the new sync
            // values.
            try {
                SportRecordDBHelper.updateSportRecord(SportSource.PHONE, it)
            } catch (e: Exception) {
                LogUtils.e("update sport record to phone db error.")
            }
        }
    }
}
