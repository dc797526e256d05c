package com.vivo.health.devices.watch.dial.photodial.manager

import com.google.gson.Gson
import com.vivo.framework.CommonInit
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialTransferTask
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialWatchConfigModelV3
import com.vivo.health.devices.watch.dial.photodial.module.PhotoDialApplyConfigRequest
import com.vivo.health.lib.ble.api.IResponseCallback
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.health.utils.log.LogUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Finishes third-generation photo transfers: once the photos of a task are on the watch, the
 * task's config is sent so that the watch shows them. Pending tasks are kept in preferences under
 * "photo_dial_transfer_task_<deviceId>_<dialId>_<name>".
 */
object PhotoDialV3TransferController {

    private const val TAG = "PhotoDialV3TransferController"
    const val TASK_KEY_PREFIX = "photo_dial_transfer_task_"
    private val gson = Gson()

    /** The pending tasks of the dial on the device, with their preference keys. */
    fun pendingTasks(deviceId: String, dialId: Long): List<Pair<String, PhotoDialTransferTask>> {
        val prefix = "$TASK_KEY_PREFIX${deviceId}_${dialId}_"
        return SPUtil.getAll(CommonInit.application).mapNotNull { (key, value) ->
            if (!key.startsWith(prefix) || value !is String) {
                return@mapNotNull null
            }
            try {
                key to gson.fromJson(value, PhotoDialTransferTask::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Sends the config of the dial's latest finished transfer to the watch. True when the watch
     * accepted it; the task is then forgotten and the config remembered as the watch's.
     */
    suspend fun syncWatchCommand(param: PhotoDialGeneralParam): Boolean {
        val (key, task) = pendingTasks(param.deviceId, param.dialId).lastOrNull() ?: run {
            LogUtils.w(TAG, "syncWatchCommand: no pending task for dial ${param.dialId}")
            return false
        }
        val accepted = send(PhotoDialApplyConfigRequest(param.dialId, task.config))
        LogUtils.d(TAG, "syncWatchCommand: task=${task.taskId}, accepted=$accepted")
        if (accepted) {
            SPUtil.remove(CommonInit.application, key)
            try {
                PhotoDialV3GlobalManager.instance.saveWatchConfig(gson.fromJson(task.config, PhotoDialWatchConfigModelV3::class.java))
            } catch (e: Exception) {
                LogUtils.e(TAG, "syncWatchCommand: bad config, ${e.message}")
            }
        }
        return accepted
    }

    private suspend fun send(request: PhotoDialApplyConfigRequest): Boolean = suspendCancellableCoroutine { continuation ->
        DeviceModuleService.getInstance().sendMessage(request, object : IResponseCallback {
            override fun onResponse(msg: Response?) {
                if (continuation.isActive) continuation.resume(msg?.isSuccess == true)
            }

            override fun onFailure(errorCode: Int) {
                LogUtils.e(TAG, "send: failure $errorCode")
                if (continuation.isActive) continuation.resume(false)
            }
        })
    }
}
