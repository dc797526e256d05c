/*
 * Helpers that check the device brand, whether a quick-app platform is present and whether one
 * package is installed at or above a minimum version code, and that launch either a quick-app page
 * or a deep link into that package.
 */
package com.vivo.health.v2.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vivo.framework.base.app.BaseApplication
import com.vivo.framework.quickapp.QuickAppsUtils
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.Utils

fun isVIVO(): Boolean {
    return Utils.getBrand().lowercase() == "vivo"
}

fun isQuickYDQInstalled(): Boolean {
    return QuickAppsUtils.isHybridPlatformInstalled(BaseApplication.getInstance())
}

fun isAppYDQInstalled(): Boolean {
    // Both checks must pass, so an older installed build counts as absent.
    return Utils.isAppInstalled(BaseApplication.getInstance(), "com.yuedong.sport")
            && Utils.getVersionCode(BaseApplication.getInstance(), "com.yuedong.sport") >= 399320
}

fun startQuickYDQ(){
    QuickAppsUtils.startToquickApp(
        BaseApplication.getInstance(),
        "com.yuedong.quicksport",
        "hap://app/com.yuedong.quicksport/recommendMap",
        null, null, null
    )
}

fun startWarnUpApp(context:Context) {
    // Same install and version test as isAppYDQInstalled; if either fails, nothing happens.
    if (Utils.isAppInstalled(
            BaseApplication.getInstance(),
            "com.yuedong.sport"
        ) == true
    ) {
        if (Utils.getVersionCode(
                BaseApplication.getInstance(),
                "com.yuedong.sport"
            ) >= 399320
        ) {
            val uri: Uri = Uri.parse(
                "yuedongapp://com.yuedong.sport/openparam?" +
                        "app_key_open_from=huaweizhinengyuyin&" +
                        "app_key_open_sport=yuedongquan&" +
                        "native_int=603&" +
                        "native_params={\"course_id\":25}"
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TASK clears the
            // target task first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            try {
                context.startActivity(intent)
                // Reported only after startActivity returns normally; a failed launch is logged
                // instead.
                TrackerUtil.onSingleEvent("A89|10063", mutableMapOf<String, String>().apply {
                    put("pkg", "com.yuedong.sport")
                    put("j_from", "3")
                    put("j_type", "1")
                })
            } catch (e: Exception) {
                LogUtils.w("RedirectUtils", "unable to start warm up activity")
            }
        }
    }
}
