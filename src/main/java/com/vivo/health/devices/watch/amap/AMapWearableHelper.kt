/*
 * Registers or unregisters the AMap wearable connect service component through NotifyUtils, and
 * passes a connect provider to the AMapWearableConnector singleton so the connector can reach the
 * watch link.
 */
package com.vivo.health.devices.watch.amap

import android.content.ComponentName
import android.content.Context
import com.autonavi.minimap.wearable.AMapWearableConnectService
import com.autonavi.minimap.wearable.AMapWearableConnector
import com.vivo.health.devices.watch.notify.NotifyUtils

object AMapWearableHelper {

    fun enableConnectService(context: Context){
        NotifyUtils.toggleComponent(context,ComponentName(context, AMapWearableConnectService::class.java))
    }

    fun setConnectProvider2(provider: AMapWearableConnectProvider){
        AMapWearableConnector.getInstance().setConnectProvider(provider)
    }

    fun disableConnectService(context: Context){
        NotifyUtils.disableComponent(context,ComponentName(context, AMapWearableConnectService::class.java))
    }

}
