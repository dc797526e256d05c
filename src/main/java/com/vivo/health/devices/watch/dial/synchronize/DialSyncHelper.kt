/*
 * Converts dial data between the DialInfo, DialSyncInfo and DialSyncStatusBean shapes, and drives
 * the detail screen of one dial through a sync. startSync hands install and update actions to
 * DialSerialWorkflow and otherwise refreshes the detail status. updateDetailStatus and
 * updateProgress read the stage that DialSyncFlowManager holds for the dial and map it to a
 * StatusContainer code for DialDetailHelper. handleComResult turns a watch command response into
 * local dial state, tracking events, toasts and a final detail status, unless the caller passes
 * its own callback. One shared instance is reached through getInstance, and the class keeps no
 * state of its own.
 */
package com.vivo.health.devices.watch.dial.synchronize

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.analyze.HealthDataErrorReporter
import com.vivo.framework.analyze.HealthDataLogger
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.base.app.BaseApplication
import com.vivo.framework.bean.dial.DialSyncStatusBean
import com.vivo.framework.utils.NetUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.DialTrackerUtil
import com.vivo.health.devices.watch.dial.bean.DialSyncInfo
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper
import com.vivo.health.devices.watch.dial.view.detail.StatusContainer
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils

/**
 * The constructor is private, so the only instance is the one built lazily in the companion
 * object.
 */
class DialSyncHelper private constructor() {

    /**
     * syncId is rebuilt here rather than copied from syncInfo: the device id string followed by
     * the dial id, so device "W1" and dial 105 give "W1105".
     */
    fun toStatusBean(syncInfo: DialSyncInfo, deviceId: String): DialSyncStatusBean {
        val result = DialSyncStatusBean()
        result.id = syncInfo.id
        result.syncId = deviceId + syncInfo.dialId
        result.dialId = syncInfo.dialId
        result.taskStatus = syncInfo.taskStatus
        result.dialSize = syncInfo.dialSize
        result.dialIcon = syncInfo.dialIcon
        result.dialName = syncInfo.dialName
        result.dialUrl = syncInfo.dialUrl
        result.fileMd5 = syncInfo.fileMd5
        result.deviceId = deviceId
        result.action = syncInfo.action
        result.syncStatus = syncInfo.syncStatus

        return result
    }

    /**
     * Reverse of toStatusBean, except that syncId is copied as stored, nothing is read from the
     * bean's deviceId, and dialId is converted with toLong.
     */
    fun toSyncInfo(statusBean: DialSyncStatusBean): DialSyncInfo {
        val info = DialSyncInfo()
        info.id = statusBean.id
        info.syncId = statusBean.syncId
        info.dialId = statusBean.dialId.toLong()
        info.dialName = statusBean.dialName
        info.dialUrl = statusBean.dialUrl
        info.dialIcon = statusBean.dialIcon
        info.dialSize = statusBean.dialSize
        info.fileMd5 = statusBean.fileMd5
        info.taskStatus = statusBean.taskStatus
        info.syncStatus = statusBean.syncStatus
        info.action = statusBean.action

        return info
    }

    /**
     * id is left null, and taskStatus -2 and syncStatus -1 are fixed starting values rather than
     * taken from dialInfo.
     */
    fun fromDialInfo(dialInfo: DialInfo, deviceId: String): DialSyncInfo {
        val result: DialSyncInfo = DialSyncInfo()
        result.id = null
        result.dialId = dialInfo.dialId
        // dialId must be assigned first because syncId is built from it: deviceId followed by the
        // dial id.
        result.syncId = deviceId + result.dialId
        result.dialName = dialInfo.name
        result.dialUrl = dialInfo.appFileUrl
        result.dialIcon = dialInfo.iconUrl
        result.dialSize = dialInfo.appFileSize
        result.fileMd5 = dialInfo.appFileMd5
        result.taskStatus = -2
        result.syncStatus = -1
        result.action = dialInfo.action

        return result
    }

    /**
     * 根据同步流程阶段刷新表盘详情状态
     */
    fun updateDetailStatus(dialInfo: DialInfo?) {
        // A null dialInfo does nothing, and stages not listed below leave the detail status
        // unchanged.
        if (null != dialInfo) {
            val dialEntry = DialSyncFlowManager.instance.getDialEntry(dialInfo.dialId)
            // The switch is on the flow manager's stage for this dial, not on dialInfo.action.
            when (dialEntry.getSyncStatus()) {
                // Stages 30 and 34 both map to code 22, and stages 40 and 44 both map to 13.
                30 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo, StatusContainer(22)
                    )
                }
                40 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo, StatusContainer(13)
                    )
                }
                32 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo, StatusContainer(2)
                    )
                }
                33 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo, StatusContainer(20)
                    )
                }

                34 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo,
                        StatusContainer(22)
                    )
                    // Stage 34 also logs the dial id and reports error 2702 with code -100 every
                    // time this method sees that stage.
                    HealthDataLogger.logd("DIAL_SYNC_TAG_1409", "dialId=" + dialInfo.dialId)
                    HealthDataErrorReporter.reportDialError(
                        2702,
                        -100,
                        "install error"
                    )

                }
                42 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo, StatusContainer(1)
                    )
                }
                43 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo, StatusContainer(10)
                    )
                }
                44 -> {
                    DialDetailHelper.getInstance().updateStatus(
                        dialInfo, StatusContainer(13)
                    )
                }
            }
        }
    }
    
    /**
     * 更新表盘详情进度状态
     */
    fun updateProgress(dialInfo: DialInfo?, progressPer: Int) {
        if (null == dialInfo) {
            return
        }
        val dialEntry = DialSyncFlowManager.instance.getDialEntry(dialInfo.dialId)
        // Same idea as updateDetailStatus but with a different table: stage 21 is mapped here, 34
        // gives 21 instead of 22, 44 gives 11 instead of 13, and 30 and 40 have no entry.
        val status: Int? = when (dialEntry.getSyncStatus()) {
            21 -> 3
            32 -> 2
            33 -> 20
            34 -> {
                21
            }
            42 -> 1
            43 -> 10
            44 -> 11
            else -> {
                null
            }
        }
        // A mapped stage gets a container carrying progressPer. An unmapped stage falls to the
        // branch after ?: and sets code 60 with no progress.
        status?.let {
            val statusCon = StatusContainer(status)
            statusCon.setProgress(progressPer)
            LogUtils.d("DIAL_SYNC_TAG_1409", "dialId=" + dialInfo.dialId + ",status=" + status)
            DialDetailHelper.getInstance().updateStatus(dialInfo, statusCon)
        }?:DialDetailHelper.getInstance().updateStatus(
            dialInfo, StatusContainer(60)
            )
    }

    fun showToast2(id: Int) {
        // The foreground activity is looked up on each call. If it is not a BaseActivity, no toast
        // is shown.
        val activity = BaseApplication.getInstance<BaseApplication>().getCurrentActivity()
        if (activity is BaseActivity) {
            activity.showToast(ResourceUtils.getString(id))
        }
    }

    /**
     * A null dialInfo returns at once. When neither a network nor Wi-Fi connection is reported, a
     * tracking event and a toast are issued, but actionCall still runs afterwards. Any exception,
     * including one thrown by actionCall, is logged and swallowed.
     */
    fun checkNetworkAndInvoke(dialInfo: DialInfo?, actionCall: ((DialInfo) -> Unit)?) {
        dialInfo ?: return
        try {
            if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
                DialTrackerUtil.dialInstallEvent(
                    dialInfo.dialId.toString(),
                    "2",
                    "3"
                )
                showToast2(R.string.device_watch_dial_install_net_fail)
            }
            actionCall?.invoke(dialInfo)
        } catch (e: Exception) {
            LogUtils.e("DIAL_SYNC_TAG_1409", e.message)
        }
    }

    /**
     * Actions other than 2, 3 and 4 are ignored. In every branch, a non-null actionCall replaces
     * the default DialDetailHelper update. invoke returns Unit, which is non-null, so the run
     * block after ?: executes only when actionCall is null.
     */
    fun handleComResult(
        dialInfo: DialInfo?,
        deviceId: String,
        comResp: DialBusinessComResp,
        actionCall: ((DialInfo) -> Unit)?
    ) {
        dialInfo ?: return
        try {
            when (dialInfo.action) {
                2 -> {
                    if (comResp.result) {
                        // On success the local record is updated and its state set to true before
                        // the callback runs, so the callback already sees the new state.
                        WatchDialDataMgr.getInstance()
                            .updateDial(deviceId, dialInfo.dialId)
                        WatchDialDataMgr.getInstance()
                            .setDialState(deviceId, dialInfo.dialId, true)
                        actionCall?.invoke(dialInfo) ?: run {
                            DialDetailHelper.getInstance().updateStatus(
                                dialInfo,
                                StatusContainer(10)
                            )
                        }
                    } else {
                        // On action 2, the storage toast is shown only while Bluetooth is
                        // enabled.
                        if (OnlineDeviceManager.isBluetoothEnabled()) {
                            //提示存储不足
                            if (comResp.getCode() == DialBusinessComResp.STORAGE_NOT_ENOUGH) {
                                showToast2(R.string.dial_not_enough_watch_storage_tip)
                            }
                        }
                        // Every failure on action 2 defaults to code 11, whatever the error code
                        // was.
                        actionCall?.invoke(dialInfo) ?: run {
                            DialDetailHelper.getInstance().updateStatus(
                                dialInfo,
                                StatusContainer(11)
                            )
                        }
                    }
                }
                // Success records a tracking event with result "1" and defaults to code 20.
                3, 4 -> {
                    if (comResp.result) {
                        LogUtils.d(
                            "DIAL_SYNC_TAG_1409",
                            "dial install complete ${dialInfo.dialId}"
                        )
                        DialTrackerUtil.dialInstallEvent(
                            dialInfo.dialId.toString(),
                            "1",
                            ""
                        )
                        actionCall?.invoke(dialInfo) ?: run {
                            //安装或更新成功
                            DialDetailHelper.getInstance().updateStatus(
                                dialInfo,
                                StatusContainer(20)
                            )
                        }
                    } else {
                        //超过最大数量原因
                        if (comResp.getCode() == DialBusinessComResp.DIAL_NUMBER_EXCEED_LIMIT) {
                            // Each failure path records its own tracking reason, but all of them
                            // default to code 21. The exceed-limit check comes before the
                            // Bluetooth check, so that reason wins even while Bluetooth is off.
                            LogUtils.d("DIAL_SYNC_TAG_1409", "超过表盘最大数：")

                            //埋点
                            DialTrackerUtil.dialInstallEvent(
                                dialInfo.dialId.toString(),
                                "2",
                                "1"
                            )

                            //提示 超过表盘最大数
                            showToast2(R.string.device_watch_dial_reach_maximum_limit)
                            actionCall?.invoke(dialInfo) ?: run {
                                DialDetailHelper.getInstance().updateStatus(
                                    dialInfo,
                                    StatusContainer(21)
                                )
                            }
                        } else {
                            //蓝牙不可用，提示用户蓝牙断开
                            if (!OnlineDeviceManager.isBluetoothEnabled()) {
                                //埋点
                                DialTrackerUtil.dialInstallEvent(
                                    dialInfo.dialId.toString(),
                                    "2",
                                    "5"
                                )

                                showToast2(R.string.device_watch_dial_install_bluetooth_fail)
                                actionCall?.invoke(dialInfo) ?: run {
                                    DialDetailHelper.getInstance().updateStatus(
                                        dialInfo,
                                        StatusContainer(21)
                                    )
                                }
                            } else { //其他错误码统一按安装失败处理
                                //埋点
                                DialTrackerUtil.dialInstallEvent(
                                    dialInfo.dialId.toString(),
                                    "2",
                                    "8"
                                )

                                // In this general failure path, the storage toast appears only for
                                // STORAGE_NOT_ENOUGH. Other codes get no toast.
                                if (comResp.getCode() == DialBusinessComResp.STORAGE_NOT_ENOUGH) {
                                    showToast2(R.string.dial_not_enough_watch_storage_tip)
                                }
                                actionCall?.invoke(dialInfo) ?: run {
                                    DialDetailHelper.getInstance().updateStatus(
                                        dialInfo,
                                        StatusContainer(21)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Only the exception message is logged. The stack trace is dropped and the caller sees
            // no error.
            LogUtils.e("DIAL_SYNC_TAG_1409", e.message)
        }
    }

    /**
     * 开始同步
     */
    fun startSync(dialInfo: DialInfo?, deviceId: String) {
        // A null dialInfo or an empty deviceId stops here after a log line.
        if (dialInfo == null || deviceId.isEmpty()) {
            LogUtils.d("DIAL_SYNC_TAG_1409", "synchronizeDial error, dialInfo or deviceId is empty")
            return
        }
        LogUtils.d("dialSync task", " start sync task")
        //根据指令来分别处理：
        when (dialInfo.action) {
            // Actions 2, 3 and 4 go to the serial workflow, and the detail status is not touched
            // here.
            2, 3, 4 -> {
                LogUtils.d("dialSync task", "install or update")
                DialSerialWorkflow.create().startSync(dialInfo, deviceId)
            }
            // These actions only refresh the detail screen, through the flow manager's stage for
            // the dial. Any other action does nothing.
            33, 34, 43, 44 -> {
                updateDetailStatus(dialInfo)
            }

        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
         * instance.
         */
        private val lazyInstance = lazy {
            DialSyncHelper()
        }

        fun getInstance() = lazyInstance.value
    }
}
