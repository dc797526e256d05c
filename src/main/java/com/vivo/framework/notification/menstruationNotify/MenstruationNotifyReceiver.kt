/*
 * Handles the reminder broadcasts by action. The two show actions post a reminder under its own
 * fixed notification id. The hide actions cancel one reminder or both, and the medicine refresh
 * action is sent again to the widget package. Any other action does nothing. Because each id is
 * fixed, showing a reminder again replaces it instead of adding a second one.
 */
package com.vivo.framework.notification.menstruationNotify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.vivo.framework.utils.LogUtils
import com.vivo.health.framework.R

/**
 * Shows and hides the menstruation reminders when their alarms fire, and passes the medicine
 * refresh alarm on to the widget app.
 */
class MenstruationNotifyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.d(TAG, "onReceive ${intent.action}")
        when (intent.action) {
            ACTION_START -> notify(context, ID_START, R.string.framework_menstruation_start_title,
                R.string.framework_menstruation_start_content)
            ACTION_RECORD -> notify(context, ID_RECORD, R.string.framework_menstruation_record_title,
                R.string.framework_menstruation_record_content)
            ACTION_START_HIDE -> cancel(context, ID_START)
            ACTION_RECORD_HIDE -> cancel(context, ID_RECORD)
            ACTION_HIDE -> {
                cancel(context, ID_START)
                cancel(context, ID_RECORD)
            }
            // The broadcast is sent again with the same action, and setPackage limits its delivery
            // to the widget app.
            ACTION_MEDICINE_REFRESH -> context.sendBroadcast(
                Intent(ACTION_MEDICINE_REFRESH).setPackage(WIDGET_PACKAGE)
            )
        }
    }

    private fun notify(context: Context, id: Int, titleRes: Int, contentRes: Int) {
        // Without a notification manager, nothing is posted.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        // The channel is created only when it is missing, so its visible name is set when the
        // first reminder is posted.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.framework_menstruation_channel),
                    NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(titleRes))
            .setContentText(context.getString(contentRes))
            .setAutoCancel(true)
            .build()
        // Posting under an id that is already shown replaces that notification.
        manager.notify(id, notification)
    }

    /**
     * Cancelling an id that is not shown has no effect, so the hide actions can arrive at any
     * time.
     */
    private fun cancel(context: Context, id: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(id)
    }

    private companion object {
        const val TAG = "MenstruationNotifyReceiver"
        const val CHANNEL_ID = "menstruation"
        /**
         * Separate fixed ids let the start and record reminders be shown and hidden independently.
         */
        const val ID_START = 0x4d01
        const val ID_RECORD = 0x4d02
        const val WIDGET_PACKAGE = "com.vivo.healthwidget"
        /**
         * Actions are matched exactly. Each single hide action is its show action plus a suffix,
         * and one further action hides both.
         */
        const val ACTION_START = "com.vivo.healthwidget.menstruation.start.send.notification"
        const val ACTION_START_HIDE = "com.vivo.healthwidget.menstruation.start.send.notification.hide"
        const val ACTION_RECORD = "com.vivo.healthwidget.menstruation.record.send.notification"
        const val ACTION_RECORD_HIDE = "com.vivo.healthwidget.menstruation.record.send.notification.hide"
        const val ACTION_HIDE = "com.vivo.healthwidget.menstruation.send.notification.hide"
        const val ACTION_MEDICINE_REFRESH = "com.vivo.healthwidget.medicine.refresh.alarm"
    }
}
