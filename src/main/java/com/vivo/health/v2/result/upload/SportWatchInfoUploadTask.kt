/*
 * Sends the watch's recent records that are not yet on the server. Each pass reads the remembered
 * id set and queries the records of every sport type within the window. For each record, it builds
 * the model through the database adapter and uploads it, waiting for the reply. On success, it
 * stores the server id in the record and adds the local id to the set. The task state is finished
 * whatever happens.
 */
package com.vivo.health.v2.result.upload

import android.content.Context
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.SportSource
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.sport.helper.WatchSportRecordDBHelper
import com.vivo.framework.upload.IUploadTask
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.v2.result.SportDataApi
import com.vivo.health.v2.result.SportDataDBAdapter
import com.vivo.health.v2.result.appAdjustScene

/**
 * Uploads the sport records the watch synced to the phone and the server has not got yet. The
 * local ids of uploaded records are remembered, so each record is sent once; records of the last
 * 30 days are considered. It runs on the upload helper's I/O thread.
 */
class SportWatchInfoUploadTask : IUploadTask {

    override fun upload(state: UploadDataHelper.UploadTaskState) {
        try {
            val prefs = CommonInit.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // A copy, because the set SharedPreferences returns must not be changed; this copy is
            // the one written back.
            val uploaded = HashSet(prefs.getStringSet(KEY_UPLOADED, emptySet()) ?: emptySet())
            val start = System.currentTimeMillis() - DAYS_30
            val types = SportType.values().map { it.typeServer }
            val records = WatchSportRecordDBHelper.queryLocalSportRecordListInTimeWithType(start, types).orEmpty()
            val api = NetworkManager.getApiService(SportDataApi::class.java)
            for (record in records) {
                // Records without an id are skipped. Ids are kept and compared as strings.
                val id = record.id ?: continue
                if (uploaded.contains(id.toString())) continue
                val adapter = SportDataDBAdapter(SportSource.WATCH, id)
                val model = adapter.fetchModel() ?: continue
                // blockingFirst waits on this thread for the server's reply.
                val response = api.uploadSportData(model.appAdjustScene()).blockingFirst()
                val eid = response.data
                // Success needs both the flag and a non-empty server id. Otherwise the id is not
                // remembered, and the record is tried again on a later run.
                if (response.isSuccess && !eid.isNullOrEmpty()) {
                    adapter.updateUploadState(eid, true)
                    uploaded.add(id.toString())
                    // Saved after each record, so a failure later in the loop keeps the earlier
                    // records marked.
                    prefs.edit().putStringSet(KEY_UPLOADED, uploaded).apply()
                } else {
                    LogUtils.w(TAG, "upload of record $id refused")
                }
            }
        } catch (e: Exception) {
            // Any exception ends the loop, and the records after it wait for the next run.
            LogUtils.e(TAG, "upload failed: ${e.message}")
        } finally {
            // Runs even after a failure, so the upload helper always learns the task ended.
            state.finish()
        }
    }

    companion object {
        private const val TAG = "SportWatchInfoUploadTask"
        private const val PREFS = "sport_watch_upload"
        private const val KEY_UPLOADED = "uploaded_record_ids"
        /**
         * 30 days is 2,592,000,000 ms, which is above Int's maximum of 2,147,483,647; the 30L
         * makes the whole product a Long.
         */
        private const val DAYS_30 = 30L * 24 * 60 * 60 * 1000
    }
}
