/*
 * Tracks per-device state for silently updating watch dials one at a time. checkDialUpdate stores
 * the pending list and may start its first dial. wlanUpdateDialSuccess removes the finished dial
 * and calls checkDialUpdate again, so the list drains in order. stopUpdating clears the flag, and
 * retryPendingUpdate restarts with the stored list.
 */
package com.vivo.health.devices.watch.dial.business

import com.vivo.framework.utils.DeviceMMKV
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.SecureUtils
import com.vivo.health.devices.watch.dial.bean.WatchUpdateDialData
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper

/**
 * 检测用户所有手表表盘版本是否是最新的逻辑
 * 只支持wifi下静默升级表盘，
 */
object DialSilentUpdateBusiness {

    private const val TAG = "DialSilentUpdateBusiness"

    private val watchUpdateDataMap = HashMap<String, WatchUpdateDialData>()

    fun checkDialUpdate(deviceId: String, needUpdateDial: List<DialInfo>) {
        // The entry is rebuilt copying only the flag and current ids, so an empty needUpdateDial
        // leaves needUpdateDialList null.
        val updateData = watchUpdateDataMap[deviceId]?.let {
            WatchUpdateDialData(deviceId, it.isUpdating, it.currentUpdateDialId, it.currentUpdateDialFileId)
        } ?: run {
            WatchUpdateDialData(deviceId)
        }
        if (needUpdateDial.isNotEmpty()) {
            updateData.needUpdateDialList = needUpdateDial
            val isWlanEnable = DeviceMMKV.getBoolean("WLAN_UPDATE_DIAL_NAME", false)
            // Starts an update only on Wi-Fi, with the user setting on, and when no update is
            // already running for this device.
            if (NetUtils.isWifiConnected() && !updateData.isUpdating && isWlanEnable) {
                val updateFile = needUpdateDial[0]
                LogUtils.d(TAG, "update dial id=${updateFile.dialId}, name=${updateFile.name}")
                updateData.currentUpdateDialId = updateFile.dialId
                // Set before the update starts, so a repeated call cannot start a second dial
                // meanwhile.
                updateData.isUpdating = true
                DialDetailHelper.getInstance().showDialDetail(deviceId, updateFile, true)
            }
        }
        watchUpdateDataMap[deviceId] = updateData
        LogUtils.d(
            TAG,
            "checkDialUpdate: deviceId=${SecureUtils.desensitization(deviceId)}, isUpdating: ${updateData.isUpdating}, isWifiConnected: ${NetUtils.isWifiConnected()}, needUpdateDialList: $needUpdateDial"
        )
    }

    fun retryPendingUpdate(deviceId: String) {
        watchUpdateDataMap[deviceId]?.run {
            needUpdateDialList?.let {
                if (it.isNotEmpty()) {
                    checkDialUpdate(deviceId, it)
                }
            }
        }
    }

    fun isUpdating(deviceId: String): Boolean {
        return watchUpdateDataMap[deviceId]?.isUpdating ?: false
    }

    /**
     * Keeps the pending list, so a later retryPendingUpdate can start the same first dial again.
     */
    fun stopUpdating(deviceId: String) {
        watchUpdateDataMap[deviceId]?.run {
            isUpdating = false
        }
    }

    fun wlanUpdateDialSuccess(deviceId: String, dialId: Long) {
        LogUtils.d(TAG, "wlanUpdateDialSuccess: devId:${SecureUtils.desensitization(deviceId)}, dialId:$dialId")
        watchUpdateDataMap[deviceId]?.run {
            // A success for another dial, or while nothing is updating, is ignored.
            if (isUpdating && dialId == currentUpdateDialId) {
                val receivedDialList = ArrayList<DialInfo>()
                needUpdateDialList?.let {
                    if (it.isNotEmpty()) {
                        for (dial in it) {
                            // Drops every entry with the finished id; for list [5, 7] and dialId 5
                            // the next check starts dial 7.
                            if (dial.dialId != dialId) {
                                receivedDialList.add(dial)
                            }
                        }
                    }
                }
                // Cleared before the call below so checkDialUpdate may start the next dial.
                isUpdating = false
                needUpdateDialList = receivedDialList
                checkDialUpdate(deviceId, receivedDialList)
            }
        }
    }
}
