/*
 * Broadcast receiver that handles the data-usage-excess action. It reads current usage, threshold
 * and type from the intent and passes them to TrafficMonitor to report top traffic.
 */
package com.vivo.framework.traffic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TrafficWarnReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }

        val action = intent.action
        if ("com.iqoo.secure.action.DATA_USAGE_EXCESS" == action) {
            // Missing extras read as 0. Other actions, and a null context or intent, are ignored.
            val curUsage = intent.getLongExtra("cur_usage", 0)
            val threshold = intent.getLongExtra("threshold", 0)
            val type = intent.getIntExtra("type", 0)
            TrafficMonitor.getInstance().reportTopTraffic(curUsage, threshold, type)
        }
    }

}
