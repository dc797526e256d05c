/*
 * The album transfer task is tied to the watch connection. onInit registers the single task with
 * UploadDataHelper under UPLOAD_FLAG and routes its progress there. A connect clears the task's
 * cancel flag and requests an immediate upload, and a disconnect sets the flag again.
 */
package com.vivo.health.devices.watch.dial.business.album

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.devices.watch.dial.view.detail.DialTransferAlbumsTask
import com.vivo.health.utils.log.LogUtils

/**
 * Device module of the photo dial albums: registers the background album upload and resumes the
 * pending album transfers when a watch connects.
 */
class DialAlbumModule : BaseDeviceModule() {

    private val transferTask = DialTransferAlbumsTask()

    override fun onInit() {
        transferTask.progressListener = { UploadDataHelper.getInstance().notifyProgress(UPLOAD_FLAG, it) }
        UploadDataHelper.getInstance().register(UPLOAD_FLAG, transferTask)
    }

    override fun onConnected(moduleService: IDeviceModuleService?, connectInfo: ConnectInfo?) {
        super.onConnected(moduleService, connectInfo)
        LogUtils.d(TAG, "onConnected: resume album transfers")
        // The flag is cleared before uploadNow because the previous disconnect set it.
        transferTask.setCanceled(false)
        UploadDataHelper.getInstance().uploadNow(UPLOAD_FLAG)
    }

    override fun onDisconnected(moduleService: IDeviceModuleService?, disconnectReason: Int) {
        super.onDisconnected(moduleService, disconnectReason)
        transferTask.setCanceled(true)
    }

    companion object {
        private const val TAG = "DialAlbumModule"
        /**
         * This key links the task, its progress and uploadNow in UploadDataHelper, so all three
         * calls must use the same string.
         */
        const val UPLOAD_FLAG = "PhotoDialV3Module"
    }
}
