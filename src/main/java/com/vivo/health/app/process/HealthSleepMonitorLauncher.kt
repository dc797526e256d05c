/*
 * Handles a sleep-monitor launch by reading the installed version of an external package and
 * checking whether the user has already made a sleep strategy choice. If the version is new enough
 * and no choice is recorded, it opens that package's privacy activity. Otherwise it starts the
 * package's sleep detection service in the foreground and then starts the incoming intent. Each
 * branch catches any exception and only logs it.
 */
package com.vivo.health.app.process

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.vivo.health.physical.business.sleep.flip.model.SleepProviderHelper
import com.vivo.health.utils.AppUtils
import com.vivo.health.utils.log.LogUtils

class HealthSleepMonitorLauncher : BaseLauncher() {
    private val logTag = "HealthSleepMonitorLauncher"

    override fun launch(context: Context, intent: Intent) {
        // Compares against a fixed minimum version code, so an older install skips the privacy
        // step and goes straight to the service branch.
        var isSupportDetailSleep = AppUtils.getVersionCode("com.vivo.healthwidget") >= 21030
        LogUtils.d(logTag, "isSupportDetailSleep:$isSupportDetailSleep")
        if (isSupportDetailSleep && !SleepProviderHelper.hasUserCheckStrategy(context)) {
            //adb shell am start -n com.vivo.healthwidget/com.vivo.healthwidget.sleep.ui.activity.SleepUserPrivacyActivity
            // --es "from" "sleep_detail" --ez "isStartBySleepDetail" 'true'
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    "com.vivo.healthwidget",
                    "com.vivo.healthwidget.sleep.ui.activity.SleepUserPrivacyActivity"
                )
                intent.putExtra("from", "sleep_detail")
                intent.putExtra("isStartBySleepDetail", true)
                // The context passed in need not be an activity, and starting an activity from a
                // non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtils.e(logTag, "startSleepDetectService Privacy false:$e")
            }

        } else {
            try {
                //adb shell am start-foreground-service -n com.vivo.healthwidget/com
                //.vivo.healthwidget.sleep.service.SleepDetectService --es "from" "sleep_detail" -a com.vivo.healthwidget.sleepdetect.start
                val serviceIntent = Intent()
                serviceIntent.component = ComponentName(
                    "com.vivo.healthwidget",
                    "com.vivo.healthwidget.sleep.service.SleepDetectService"
                )
                serviceIntent.putExtra("from", "sleep_detail")
                serviceIntent.action = "com.vivo.healthwidget.sleepdetect.start"
                ContextCompat.startForegroundService(context, serviceIntent)
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtils.e(logTag, "refreshMonitoringData: $e")
            }
        }


    }
}
