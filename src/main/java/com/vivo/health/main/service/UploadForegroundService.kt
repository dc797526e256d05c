/*
 * Runs a foreground service that shows a batch data upload as a percentage notification and stops
 * itself when the upload ends. The companion functions start and stop the service through the
 * application context. onCreate registers the channel, enters the foreground with a bare
 * notification, and attaches a listener to the upload task, which is obtained lazily through
 * ARouter. The listener turns each progress fraction into a 0–100 value shown under one
 * notification id; on completion, full progress or failure it cancels that notification and stops
 * the service. The running flag, set in onCreate and cleared in onDestroy, keeps late callbacks
 * from reposting the notification.
 */
package com.vivo.health.main.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.service.BaseTimeOutService
import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.NotificationUtils
import com.vivo.framework.utils.ThreadManager
import com.vivo.health.framework.R
import com.vivo.health.lib.router.upload.IBatchUploadDataTask
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * 数据上传前台服务，用于在后台上传数据时显示进度通知。
 */
class UploadForegroundService : BaseTimeOutService() {
    /**
     * Last percentage shown, kept so onComplete can log it.
     */
    private var showProgress: Int = 0
    /**
     * Guards showUploadNotification; true only between onCreate and onDestroy.
     */
    private var running = false

    companion object {
        private const val TAG = "UploadForegroundService"
        /**
         * The same id is used for startForeground, for progress updates and for cancellation.
         */
        private const val PROGRESS_NOTIFICATION_ID = 1000021
        private const val IHEALTH_CHANNEL_ID = "channel_ihealth"

        /**
         * Failures starting the service are only logged, so callers get no error back.
         */
        fun startService2() {
            LogUtils.d(TAG, "startFgService ")
            try {
                val service = Intent(CommonInit.application, UploadForegroundService::class.java)
                CommonInit.application.startService(service)
            } catch (e: Exception) {
                LogUtils.d(TAG, "startFgService error:" + e.message)
            }
        }

        fun stopService2() {
            LogUtils.d(TAG, "stopFgService")
            try {
                val service = Intent(CommonInit.application, UploadForegroundService::class.java)
                CommonInit.application.stopService(service)
            } catch (e: Exception) {
                LogUtils.d(TAG, "stopFgService error:" + e.message)
            }
        }
    }

    /**
     * Resolved on first use in onCreate and cached, so addListener and removeListener act on the
     * same task instance.
     */
    private val uploadDataManager: Lazy<IBatchUploadDataTask> = lazy {
        ARouter.getInstance().navigation(IBatchUploadDataTask::class.java)
    }

    /**
     * A minimal notification with no title or text, built only so startForeground has something to
     * post.
     */
    private fun createNotification(): Notification {
        val builder = Notification.Builder(this, IHEALTH_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_notification)
            .setAutoCancel(true)
        return builder.build()
    }

    /**
     * Must run before startForeground, because createNotification targets this channel id.
     */
    private fun createNotificationChannel2() {
        val notificationBuilder = NotificationChannel(
            IHEALTH_CHANNEL_ID,
            getString(R.string.common_app_name_proxy),
            NotificationManager.IMPORTANCE_LOW
        )

        val notificationManager = this.getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(notificationBuilder)
    }

    private val uploadListener : IBatchUploadDataTask.BatchUploadListener = object : IBatchUploadDataTask.BatchUploadListener {
        override fun onStart() {
            LogUtils.d(TAG, "onUploadStart")
        }

        override fun onProgress(progress: Float) {
            // Example: a progress of 0.374 becomes 37.4 and rounds to 37; values outside 0..1 are
            // clamped, so 1.2 gives 100.
            showProgress = (100 * progress).roundToInt().coerceIn(0, 100)
            LogUtils.d(TAG, "onUploadProgress: showProgress=$showProgress")
            showUploadNotification(showProgress)

            // Reaching 100 schedules the same delayed teardown as onComplete, so both can be
            // queued for one upload.
            if (showProgress >= 100) {
                // 异步任务取消通知和停止服务
                ThreadManager.getInstance().postOnDefaultDelayed({
                    this@UploadForegroundService.cancelNotification()
                    stopService2()
                }, 1, TimeUnit.SECONDS)
            }
        }

        override fun onComplete() {
            LogUtils.d(TAG, "onUploadComplete: uploadProgress=$showProgress")

            // Teardown waits one second and runs off the callback thread.
            ThreadManager.getInstance().postOnDefaultDelayed({
                this@UploadForegroundService.cancelNotification()
                stopService2()
            }, 1, TimeUnit.SECONDS)
        }

        // Failure tears down at once, without the delay used on success.
        override fun onFailure(reason: String) {
            LogUtils.d(TAG, "onUploadFailed: reason=$reason")
            this@UploadForegroundService.cancelNotification()
            stopService2()
        }

        // Cancellation leaves the notification and the service as they are.
        override fun onCancel() {
        }

    }

    fun cancelNotification() {
        NotificationUtils.cancelNotification(CommonInit.application, PROGRESS_NOTIFICATION_ID)
    }

    fun getUploadDataManager(): IBatchUploadDataTask {
        return uploadDataManager.value
    }

    fun showUploadNotification(progress: Int) {
        // Callbacks can arrive after onDestroy; skipping them keeps a stopped service's
        // notification from reappearing.
        if (!running) {
            LogUtils.d(TAG, "sendUploadNotification: not running")
            return
        }

        val title = ResourceUtils.getString(
            R.string.notification_data_uploading,
            ResourceUtils.getString(R.string.app_name_proxy)
        )
        val text = ResourceUtils.getString(
            R.string.unit_percent,
            ICUFormatUtils.getFormatNumber(progress)
        )
        NotificationUtils.showNotification(
            CommonInit.application, null,
            PROGRESS_NOTIFICATION_ID, title, text,
            ResourceUtils.getString(
                R.string.unit_percent,
                ICUFormatUtils.getFormatNumber(progress)
            ), progress, null, null
        )
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        LogUtils.d(TAG, "onCreate ")
        running = true
        createNotificationChannel2()
        try {
            // On Q and later the foreground type is passed explicitly as connected device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    PROGRESS_NOTIFICATION_ID,
                    createNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } else {
                startForeground(PROGRESS_NOTIFICATION_ID, createNotification())
            }
        } catch (e: Exception) {
            LogUtils.d(TAG, "error" + e.message)
        }

        getUploadDataManager().addListener(uploadListener)
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        running = false

        // Detaching here stops the upload task from calling back into a destroyed service.
        getUploadDataManager().removeListener(uploadListener)

        cancelNotification()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        LogUtils.d(TAG, "onStartCommand")

        // Each start command, including repeated starts, resets the notification to 0% until the
        // next progress callback; START_NOT_STICKY keeps the system from recreating the service
        // after it is killed.
        showUploadNotification(0)
        return START_NOT_STICKY
    }
}
