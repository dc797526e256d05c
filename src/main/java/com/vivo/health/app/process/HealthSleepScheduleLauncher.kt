/*
 * Routes a sleep-schedule deep link to either the guide screen or the settings screen, based on a
 * flag kept in a multi-process key-value store.
 */
package com.vivo.health.app.process

import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.vivo.health.utils.log.LogUtils

class HealthSleepScheduleLauncher : BaseLauncher() {
    private val logTag = "HealthSleepScheduleLauncher"
    private val kv by lazy {
        MMKV.mmkvWithID(
            "health_sleep_schedule",
            MMKV.MULTI_PROCESS_MODE
        )
    }

    override fun launch(context: Context, intent: Intent) {

        // A missing flag decodes as -1, so only a stored value of 1 leads to settings; any other
        // value shows the guide.
        val scheduleFirstUsed = kv.decodeInt("sleep_schedule_first_used", -1)
        try {
            // An intent with no data throws here and is only logged by the catch below; any to
            // value other than sleepSchedule does nothing.
            val to: String? = intent.data!!.getQueryParameter("to")
            if ("sleepSchedule" == to) {
                if (scheduleFirstUsed != 1) {
                    ARouter.getInstance().build("/physical/sleep/schedule_guide")
                        .withInt("MODE", 0).navigation()
                } else {
                    ARouter.getInstance().build("/physical/sleep/schedule_setting")
                        .withInt("MODE", 0)
                        .navigation()
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtils.e(logTag, "init fromPkg Exception:", e)
        }
    }
}
