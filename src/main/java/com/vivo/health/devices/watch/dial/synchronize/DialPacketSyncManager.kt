/*
 * Starts installing or updating a dial once the dial and a device id have been set through the
 * chained setters. install picks the path from the dial's action, records the matching sync status
 * and hands the dial to DialDetailHelper. Missing input dispatches event 4 for dial id 0 instead.
 */
package com.vivo.health.devices.watch.dial.synchronize

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper
import com.vivo.health.utils.log.LogUtils

/**
 * 表盘安装更新过程管理器
 */
class DialPacketSyncManager private constructor() {
    private var dialInfo: DialInfo? = null
    private var deviceId: String? = null
    private var force: Boolean = false

    /**
     * 安装或更新表盘
     */
    fun install() {
        // deviceId is only checked here; neither helper call receives it.
        if (dialInfo == null || deviceId.isNullOrEmpty()) {
            LogUtils.d("DIAL_INSTALL_TAG_2678", "installOrUpdateDial error, dialInfo or deviceId is empty")
            DialSyncFlowManager.instance.dispatchDialEvent(0L, 4)
            return
        }

        //action为2时更新表盘，否则安装表盘
        if (dialInfo?.action == 2) {
            // Action 2 sets status 41 and updates the dial, passing whether Bluetooth is enabled;
            // any other action, including null, sets status 31 and installs.
            DialSyncFlowManager.instance
                .updateSyncStatus(dialInfo?.dialId ?: 0L, 41)
            DialDetailHelper.getInstance()
                .updateDial(dialInfo!!, OnlineDeviceManager.isBluetoothEnabled())
        } else {
            DialSyncFlowManager.instance.updateSyncStatus(dialInfo?.dialId ?: 0L,
                31)
            DialDetailHelper.getInstance().installDial(dialInfo!!)
        }
    }

    fun setDeviceId(deviceId: String): DialPacketSyncManager {
        this.deviceId = deviceId
        return this
    }

    fun setDialInfo(dialInfo: DialInfo): DialPacketSyncManager {
        this.dialInfo = dialInfo
        return this
    }


    companion object {
        fun createDefault(): DialPacketSyncManager {
            return create(true)
        }

        fun create(surely: Boolean): DialPacketSyncManager {
            // create stores surely in force; createDefault passes true.
            return DialPacketSyncManager().also {
                it.force = surely
            }
        }
    }
}
