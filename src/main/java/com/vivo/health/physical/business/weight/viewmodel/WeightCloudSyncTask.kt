package com.vivo.health.physical.business.weight.viewmodel

import com.vivo.framework.health.WeightDataDbHelper
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.sync.ICloudSyncTask
import com.vivo.framework.upload.WeightUploadModel
import com.vivo.health.physical.network.PhysicalSuspendApi
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Syncs the weighings with the server: the ones not uploaded yet are sent, then the server's
 * weighings of the last year are stored on the phone. The listener hears when it starts and how it
 * ended; a sync started while one runs is ignored.
 */
class WeightCloudSyncTask {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dbHelper = WeightDataDbHelper()
    private var listener: ICloudSyncTask.ICloudSyncListener? = null
    private var job: Job? = null

    fun setSyncListener(listener: ICloudSyncTask.ICloudSyncListener?) {
        this.listener = listener
    }

    /** Starts a sync; isAutoRefresh tells the listener it was not asked for by a pull. */
    fun startSync(isAutoRefresh: Boolean = true) {
        if (job?.isActive == true) {
            return
        }
        listener?.onSyncRefresh(isAutoRefresh)
        job = scope.launch {
            try {
                val api = NetworkManager.getApiService(PhysicalSuspendApi::class.java)
                val unuploaded = dbHelper.getUnuploadedWeights()
                if (unuploaded.isNotEmpty()) {
                    val response = api.saveWeight(WeightUploadModel(unuploaded))
                    if (response.isSuccess) {
                        unuploaded.forEach { it.isUpload = 1 }
                        dbHelper.insertWeightData(unuploaded)
                    }
                }
                val end = System.currentTimeMillis()
                val remote = api.queryWeightList(end - YEAR, end)
                if (!remote.isSuccess) {
                    listener?.onSyncFailed("query failed: ${remote.code}")
                    return@launch
                }
                remote.data?.let { list ->
                    list.forEach { it.isUpload = 1 }
                    dbHelper.insertWeightData(list)
                }
                listener?.onSyncSuccess()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.w(TAG, "sync failed: ${e.message}")
                listener?.onSyncFailed(e.message ?: "sync failed")
            }
        }
    }

    fun stopSync() {
        job?.cancel()
        job = null
    }

    fun release() {
        stopSync()
        listener = null
        scope.cancel()
    }

    companion object {
        private const val TAG = "WeightCloudSyncTask"
        private const val YEAR = 366L * 24 * 60 * 60 * 1000
    }
}
