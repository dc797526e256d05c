/*
 * Requests a single high-accuracy AMap location fix and sends a fall-notice SMS from the result.
 * The SMS includes the address when the fix succeeds with a non-empty address, and omits it
 * otherwise. Each call creates its own client, which the listener stops and destroys after
 * handling the callback.
 */
package com.vivo.health.devices.utils

import android.content.Context
import android.text.TextUtils

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.falldetection.FallNoticeModule
import com.vivo.health.devices.watch.falldetection.FallNoticeUtil
import com.vivo.health.utils.log.LogUtils

class FallLocationHelper {

    @Throws(Exception::class)
    fun fallStartLocation(context: Context) {

        //这两个的同意隐私协议的举动应该给用户去做，而不是用写死的字面量
        AMapLocationClient.updatePrivacyShow(CommonInit.application, true, true)
        AMapLocationClient.updatePrivacyAgree(CommonInit.application, true)

        val locationClient = AMapLocationClient(CommonInit.application)
        val option = AMapLocationClientOption()
        option.isNeedAddress = true
        option.isOnceLocation = true
        // Every branch sends exactly one SMS, so a message goes out per callback whether or not a
        // location was found.
        locationClient.setLocationListener { aMapLocation ->
            if (aMapLocation.errorCode == 0) {
                val strAddress = aMapLocation.address
                if (!TextUtils.isEmpty(strAddress)) {
                    FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, strAddress))
                } else {
                    LogUtils.d(TAG, "No Location isEmpty(address)")
                    FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, null))
                }
            } else {
                LogUtils.d(TAG, "No Location getErrorCode=${aMapLocation.errorCode}")
                FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, null))
            }
            // The client is released inside the callback, since nothing else holds a reference to
            // stop it later.
            locationClient.stopLocation()
            locationClient.onDestroy()
        }
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.interval = 2000 // 两秒
        locationClient.setLocationOption(option)
        locationClient.startLocation()
    }


}

/**
 * File-level tag shared with the fall-notice module, so these logs appear under the same tag.
 */
private val TAG = FallNoticeModule.TAG
