/*
 * Video-dial S4 product. On cleanup, it removes this device's locally saved videos and their
 * database rows before the parent's file cleanup. It opens the video dial activity for editing.
 */
package com.vivo.health.devices.watch.dial.bean.appRes.s4

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.utils.MD5Utils
import com.vivo.health.devices.watch.dial.dao.delete
import com.vivo.health.devices.watch.dial.dao.queryLocalAllVideos
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.logic.clearVideoDialLocalFile
import com.vivo.health.devices.watch.dial.videoDial.VideoDialGlobalManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class VideoDialResProduct(dialInfo: DialInfo): DialCustomResProductS4(dialInfo) {

    val logTag = "VideoDialResProduct"

    override fun clearLocalRes(clearPreviewDir: Boolean) {
        // Runs on the IO dispatcher and returns immediately. The device ID is hashed with
        // encrypt16 before being used as the video query key and passed to file cleanup.
        MainScope().launch(Dispatchers.IO) {
            val openID = ARouter.getInstance().navigation(IAccountService::class.java).openId
            val deviceID = MD5Utils.encrypt16(OnlineDeviceManager.getDeviceInfo().deviceId)
            val allVideos = queryLocalAllVideos(deviceID)
            // With no videos, the per-file and database deletes are skipped, but the current video
            // data is still cleared and the parent cleanup still runs.
            if (allVideos.isEmpty()) {
                VideoDialGlobalManager.setCurrentData(null)
                super.clearLocalRes(clearPreviewDir)
                return@launch
            }
            allVideos.forEach {
                // The account openId, the hashed device ID and the dial ID go to
                // clearVideoDialLocalFile together with each video's createTime.
                clearVideoDialLocalFile(openID,deviceID,dialInfo.dialId, it.createTime)
            }
            // Database rows are deleted only after every video's files have been handed to
            // clearVideoDialLocalFile, and the result is just logged.
            val localDbDelete = allVideos.delete()
            LogUtils.d(logTag,"localDbDelete = $localDbDelete")
            VideoDialGlobalManager.setCurrentData(null)
            super.clearLocalRes(clearPreviewDir)
        }
    }

    override fun openEditPage() {

        ARouter.getInstance().build("/devices/watch/dial/videoDial/view/VideoDialActivity")
            .withObject("key_dial_info", dialInfo)
            .withTransition(0,0)
            .navigation()
    }

}
