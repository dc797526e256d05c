package com.vivo.health.physical.business.temperature.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vivo.health.physical.business.temperature.model.EarPhoneInfo
import com.vivo.health.utils.log.LogUtils

/**
 * Opens the page of a recommended earphone: its link, viewed by whatever app handles it.
 */
class ProxyJmp {

    /** True when a page was started for the device. */
    fun jump(context: Context, device: EarPhoneInfo): Boolean {
        val url = device.jumpUrl
        if (url.isNullOrEmpty()) {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            LogUtils.e("ProxyJmp", "jump failed: ${e.message}")
            false
        }
    }
}
