/*
 * Wraps the privacy compute SDK: init configures and starts it with the application context, and
 * reportEvent forwards each scene's key-value data and timestamp as a PrivacyEvent.
 */
package com.vivo.health.devices.watch.statistics

import com.vivo.framework.CommonInit
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.privacycompute.sdk.PrivacyCompute
import com.vivo.privacycompute.sdk.PrivacyEvent
import com.vivo.privacycompute.sdk.PrivacySdkConfig
import java.util.concurrent.ConcurrentHashMap

object PrivacyComputeHelper {

    fun init(appid : String){
        // The config is set before init so the SDK starts with its enabled flag taken from the
        // stored privacy-prompt preference.
        PrivacyCompute.setConfig(PrivacySdkConfig.Builder()
            .setEnabled(VivoHealthFavor.isPrivacyRequireShow())
            .build())
        PrivacyCompute.init(CommonInit.application, appid)
    }

    /**
     * 上报隐私事件
     *
     * @param sceneID 场景id
     * @param map     上报的隐私数据的key-value集合
     */
    fun reportEvent(sceneID: String, map: ConcurrentHashMap<String, String>, timeStamp: Long) {
        val event = PrivacyEvent(sceneID, map, timeStamp, 0)
        PrivacyCompute.onPrivacyEvent(event)
    }

}
