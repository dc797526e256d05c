/*
 * Holds one process-wide broadcast receiver for menstruation and medicine notification actions,
 * registered against the application context through RomAdapter. The registered flag makes
 * registerReceiver do nothing until unregisterReceiver clears it. Unregistering also drops the
 * receiver, so the next registration creates a fresh one. initAlarmManager only initializes
 * MenstruationAlarmManager and does not touch the receiver.
 */
package com.vivo.health.main.widget

import android.content.IntentFilter
import com.vivo.framework.CommonInit
import com.vivo.framework.notification.menstruationNotify.MenstruationAlarmManager
import com.vivo.framework.notification.menstruationNotify.MenstruationNotifyReceiver
import com.vivo.framework.romwrapper.RomAdapter
import com.vivo.health.utils.log.LogUtils

object MenstruationProxy {
    @Volatile
    private var registered = false
    private var receiver: MenstruationNotifyReceiver? = null
    fun initAlarmManager(){
        MenstruationAlarmManager.init(CommonInit.application)

    }
    fun registerReceiver() {
        if (!registered) {
            LogUtils.d("WidgetUtil", "registerMenstruationReceiver")
            if (receiver == null) {
                receiver = MenstruationNotifyReceiver()
            }
            val filter = IntentFilter()
            filter.addAction("com.vivo.healthwidget.medicine.refresh.alarm")
            filter.addAction("com.vivo.healthwidget.menstruation.start.send.notification")
            filter.addAction("com.vivo.healthwidget.menstruation.start.send.notification.hide")
            filter.addAction("com.vivo.healthwidget.menstruation.record.send.notification")
            filter.addAction("com.vivo.healthwidget.menstruation.record.send.notification.hide")
            filter.addAction("com.vivo.healthwidget.menstruation.send.notification.hide")
            RomAdapter.registerReceiver(CommonInit.application, receiver!!, filter)
            // Set only after registration returns, so if registration throws, the flag stays false
            // and a later call tries again.
            registered = true
        }
    }

    /**
     * 注销广播接收
     */
    fun unregisterReceiver() {
        // Calling this before any registration, or a second time, does nothing.
        if (registered && receiver != null) {
            LogUtils.d("WidgetUtil", "unregisterMenstruationReceiver")
            RomAdapter.unregisterReceiver(CommonInit.application, receiver!!)
            receiver = null
            registered = false
        }
    }
}
