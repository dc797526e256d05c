/*
 * Forwards sport record file imports to one WatchSportHandlerV2, which is built when the delegate
 * is created and is given a file-record context read from the currently online device.
 */
package com.vivo.health.devices.watch.sport.handler

import com.vivo.framework.CenterManager.OnlineDeviceManager
import java.io.InputStream

/**
 * WatchSportHandler的委托类，所有功能将委托到v2版的handler实现
 */
class WatchSportHandlerDelegate : IWatchSportHandler {

    /**
     * Device info and MAC are read once here and asserted non-null, so construction throws
     * NullPointerException without them, and the context is not refreshed if the device later
     * changes.
     */
    private val v2Handler = WatchSportHandlerV2().apply {

        val isConnected = OnlineDeviceManager.isConnected()
        val devicesInfo = OnlineDeviceManager.getDeviceInfo()
        val seriesType = OnlineDeviceManager.getProductSeriesType()
        val deviceMac = OnlineDeviceManager.getDeviceMac()
        val supportKeyFileVersion = OnlineDeviceManager.getBidSupportVersion(3, -1)
        setFileRecordContext(
            FileRecordContext(
                devicesInfo!!,
                seriesType,
                deviceMac!!,
                supportKeyFileVersion
            )
        )
    }

    fun getDeviceId2(): String {
        OnlineDeviceManager.isConnected()
        return OnlineDeviceManager.getDeviceId()
    }

    @Throws(CloneNotSupportedException::class)
    override fun importRecordFile(stream: InputStream?, watchSn: String?,): Boolean {
        return v2Handler.parseRecordFile(stream, watchSn)
    }

    companion object

}
