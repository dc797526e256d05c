/*
 * Hosts SportingNotificationMgr inside a foreground service. onCreate posts a placeholder
 * notification under SPORT_NOTIFICATION_ID and stops the service when no sport is active. Each
 * "show_notification" command that carries a sport type calls mgr.show, and onDestroy cancels the
 * manager.
 */
package com.vivo.health.v2.notification

import android.app.Service
import android.content.Intent

import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.manager.SportManager

class SportingNotificationService : Service() {

    private val mgr = SportingNotificationMgr()

    override fun onBind(intent: Intent?) = null

    override fun onCreate() {
        LogUtils.i(TAG, "onCreate")
        super.onCreate()

        val notification = SportingNotificationController.createBuilder(this).build()
        // startForeground runs before the activity check, so the service enters the foreground
        // even when it is about to stop itself, as a start through startForegroundService
        // requires.
        startForeground(SPORT_NOTIFICATION_ID, notification)
        if (!SportManager.isSportingActive()) {
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.w(TAG, "onStartCommand1 " + intent?.action)

        var sportType: SportType? = null
        // A command with any other action, or with no sport type extra, leaves sportType null and
        // shows nothing.
        if ("show_notification" == intent?.action) {
            sportType = intent.getParcelableExtra("sport_type")
            LogUtils.w(TAG, "onStartCommand2 sport_type -> $sportType")
        }
        sportType?.also {
            LogUtils.w(TAG, "onStartCommand3 $sportType")
            mgr.show(this, it)
        }

        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        LogUtils.w(TAG, "onDestroy")
        super.onDestroy()
        mgr.cancel()
    }

    companion object {
        const val SPORT_NOTIFICATION_ID = 1000

        private const val TAG = "vz-SportingNotificationService"
    }
}
