/*
 * Runs a dial sync as a chain: a free-storage check, then the download, then install or update.
 * startSync passes the dial and its file size to FreeStorageDetection and branches on the type it
 * reports. On FREE, startInstallAndUpdateDial downloads with a retry-once DialDownloadManager. Its
 * listener, on success, marks the dial and calls installDial, which hands the dial to a new
 * DialPacketSyncManager. Each step builds fresh manager objects, so nothing is shared between
 * syncs.
 */
package com.vivo.health.devices.watch.dial.synchronize

import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.synchronize.enums.FreeStorageDetectionType
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper
import com.vivo.health.devices.watch.dial.view.detail.StatusContainer
import com.vivo.health.utils.log.LogUtils

class DialSerialWorkflow {
    /**
     * 检测剩余空间是否满足，满足后开始下载并安装
     *
     */
    fun startSync(dialInfo: DialInfo, deviceId: String) {
        // The lambda runs for the reported type; types other than the three handled fall into the
        // empty branch, and the sync ends without any further call.
        FreeStorageDetection.checkFreeStorage(
            dialInfo,
            dialInfo.fileSize
        ) { type, dial ->
            when (type) {
                //满足空间，开始下载更新流程
                FreeStorageDetectionType.FREE -> {
                    // The dial given by the storage callback, not the original argument, goes on
                    // to the download.
                    startInstallAndUpdateDial(dial, deviceId)
                }
                //不满足空间不用重试，放弃
                FreeStorageDetectionType.NOT_FREE -> {
                    DialSyncHelper.getInstance().showToast2(R.string.watch_storage_not_enough_and_please_clear)
                    // Not enough space clears every queued task, passing true, rather than only
                    // this dial's task.
                    DialSyncFlowManager.instance.clearAllTasks(true)
                    LogUtils.d("DIAL_SYNC_TAG_1409", "startSync checkFreeStorage NOT_FREE：入队后-安装前检测内存空间不足")
                }
                //表盘文件无效或者超时，恢复表盘状态
                FreeStorageDetectionType.TIMEOUT_INVALID -> {
                    LogUtils.d(
                        "DIAL_SYNC_TAG_1409",
                        "checkFreeStorage TIMEOUT_INVALID：超时或表盘文件无效，恢复表盘状态"
                    )
                    DialSyncFlowManager.instance.onStorageDetected(dialInfo.dialId,deviceId,type)
                }
                else -> {}
            }
        }
    }

    /**
     * 开始进行下载并更新流程
     */
    fun startInstallAndUpdateDial(dialInfo: DialInfo, deviceId: String) {
        //创建用于处理下载事件的 OnDialTransferListener 对象，并传入一个回调方法，该方法会在下载成功后安装或更新表盘
        val onDialTransferListener = DialDownloadTransferHandler(deviceId) { successDial, deviceId ->
            dialInfo.status = 3
            // Before install starts, the dial gets status 3 and the detail view gets status 30.
            // successDial and the callback's deviceId come from the handler, which was built with
            // this same deviceId.
            DialDetailHelper.getInstance()
                .updateDialStatus(dialInfo, StatusContainer(30))
            installDial(successDial, deviceId)
        }
        // createDefault gives one automatic retry of a failed download before the handler's
        // failure path runs.
        DialDownloadManager.createDefault().setDialInfo(dialInfo)
            .setTransferListener(onDialTransferListener).startTransfer()
    }

    /**
     * 开始安装或更新表盘
     */
    fun installDial(dialInfo: DialInfo, deviceId: String) {
        DialPacketSyncManager.createDefault()
            .setDialInfo(dialInfo)
            .setDeviceId(deviceId).install()
    }

    companion object{
        fun create(): DialSerialWorkflow {
            return DialSerialWorkflow()
        }
    }

}
