/*
 * Turns download callbacks into sync status updates, dial events and error reports for one device.
 * On success it marks status 22 and passes the dial and the stored deviceId to successCallback,
 * which carries the workflow on. On failure it marks status 23, may show a network toast, reports
 * the error and dispatches event 2 with a failed response. On progress it marks status 21 and
 * dispatches event 3.
 */
package com.vivo.health.devices.watch.dial.synchronize

import com.vivo.framework.analyze.HealthDataErrorReporter
import com.vivo.framework.analyze.HealthDataLogger
import com.vivo.framework.utils.NetUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.synchronize.event.OnDialTransferListener
import com.vivo.health.utils.log.LogUtils

/**
 * 表盘下载传输处理器
 */
class DialDownloadTransferHandler(private var deviceId: String, successCallback: (DialInfo, String) -> Unit) :
    OnDialTransferListener<DialInfo> {

    private var successCallback: ((DialInfo, String) -> Unit)? = successCallback

    override fun onTransferFinished(data: DialInfo, success: Boolean, errorMsg: String?) {
        if (success) {
            //下载完成
            DialSyncFlowManager.instance
                .updateSyncStatus(data.dialId, 22)
            //回调下载成功
            successCallback?.invoke(data, deviceId)
            return
        }
        LogUtils.d("DIAL_SYNC_TAG_1409", "download file error $errorMsg")
        // The toast only shows when both connectivity checks fail; a failure while connected is
        // still recorded, but without a toast.
        if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
            //安装失败通知提醒
            DialSyncHelper.getInstance().showToast2(R.string.device_watch_dial_install_net_fail)
        }
        DialSyncFlowManager.instance.updateSyncStatus(data.dialId, 23)
        HealthDataLogger.logd("DIAL_SYNC_TAG_1409", "dialId is ${data.dialId}")
        // A null errorMsg is reported as "download error".
        HealthDataErrorReporter.reportDialError(2703, -100, errorMsg ?: "download error")
        //下载失败后分发表盘事件
        DialSyncFlowManager.instance.dispatchDialEvent(data.dialId,
            2, deviceId, DialBusinessComResp(false))
    }

    /**
     * DialDownloadManager only calls this for a higher percent or on completion, so status 21 is
     * set again on each such call.
     */
    override fun onTransferProgress(progress: Int, data: DialInfo) {
        LogUtils.d("DIAL_SYNC_TAG_1409", "progress=${progress}%, dial=${data}")
        //下载中
        DialSyncFlowManager.instance.updateSyncStatus(data.dialId, 21)
        //更新下载进度条
        DialSyncFlowManager.instance.dispatchDialEvent(data.dialId,
            3, progress, 21)
    }

    override fun onTransferStart(data: DialInfo) {
        LogUtils.d("DIAL_SYNC_TAG_1409", "start download dial=${data}")
    }
}
