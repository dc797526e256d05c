/*
 * Builds and posts an ongoing sport notification under ID 1000 through NotificationHelper. The
 * setters only store display strings and the running flag, and they return this for chaining. show
 * asks the creator for fresh compact and big RemoteViews, fills both with the stored values and
 * the toggle button, adds the GPS tips to the big view only, and then posts. A later setter call
 * does not change the posted notification until show runs again. clear and the companion's
 * cancelNotification remove the notification under the same ID.
 */
package com.vivo.health.v2.notification

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews
import com.vivo.framework.notification.NotificationChannelManager
import com.vivo.framework.notification.NotificationHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.R

/**
 * 运动页面的横幅通知的内容。

 * 通过`NotificationHelper`展示通知，通知ID为1000。
 */
class SportingNotificationController(context: Context,
                                     private val contentPendingIntent: PendingIntent?,
                                     private val pendingToggleIntent: PendingIntent,
                                     private val remoteViewsCreator: IRemoteViewsCreator) {
    /**
     * show calls both methods on every call, so each call should return new views.
     */
    interface IRemoteViewsCreator {
        fun createContentView(): RemoteViews
        fun createBigContentView(): RemoteViews
    }

    private val appContext =  context.applicationContext

    /**
     * Chooses the toggle button's label and background in bindViews.
     */
    private var isRunning = false

    /**
     * These defaults appear until the matching setter is called.
     */
    private var distance  = "00.00" // 运动距离

    private var pace  = "0.00" // 运动配速

    private var duration  = "0:00:00" // 时间数据

    private var calorie  = "0" // 消耗卡路里

    private var tips = "" // GPS标题

    /**
     * Filled once in init and attached to every notification that show builds.
     */
    private val extras = Bundle()

    /**
     * 设置运动距离。
     */
    fun setDistance(distance: String): SportingNotificationController {
        this.distance = distance
        return this
    }

    /**
     * 设置运动配速。
     */
    fun setPace(pace: String): SportingNotificationController {
        this.pace = pace
        return this
    }

    /**
     * 设置运动时间。
     */
    fun setDuration(time: String): SportingNotificationController {
        this.duration = time
        return this
    }

    /**
     * 设置热量。
     */
    fun setCalorie(calorie: String): SportingNotificationController {
        this.calorie = calorie
        return this
    }

    /**
     * 设置GPS标题。
     */
    fun setTips(tips: String): SportingNotificationController {
        this.tips = tips
        return this
    }

    /**
     * 设置当前是否正在运动，运动和暂停对应的提示是不一样的。
     */
    fun setRunning(running: Boolean): SportingNotificationController {
        this.isRunning = running
        return this
    }

    /**
     * Writes all the shared values, plus the tips, which the compact view does not get.
     */
    private fun bindTips(views: RemoteViews) {
        bindViews(views)
        views.setTextViewText(R.id.tv_gps_tips, tips)
    }

    private fun bindViews(views: RemoteViews) {
        views.setTextViewText(R.id.tv_sport_distance, distance)
        views.setTextViewText(R.id.tv_sport_pace_value, pace)
        views.setTextViewText(R.id.tv_sport_duration_value, duration)
        views.setTextViewText(R.id.tv_sport_calorie_value, calorie)

        val btnText: String
        val btnBackgroundRes: Int
        // While running, the button offers pause; while paused, it offers go on.
        if (isRunning) {
            btnText = appContext.resources.getString(R.string.pause)
            btnBackgroundRes = R.drawable.bg_notification_btn_sport_pause
        } else {
            btnText = appContext.resources.getString(R.string.go_on)
            btnBackgroundRes = R.drawable.bg_notification_btn_sport_go_on
        }
        views.setTextViewText(R.id.tv_toggle_sporting, btnText)
        // RemoteViews calls setBackgroundResource on the target view, with the resource ID as its
        // argument.
        views.setInt(R.id.tv_toggle_sporting, "setBackgroundResource", btnBackgroundRes)

        // The same intent is used in both states; only the label and background differ.
        views.setOnClickPendingIntent(R.id.tv_toggle_sporting, pendingToggleIntent)
    }

    fun show() {
        val bigViews = remoteViewsCreator.createBigContentView()
        val views = remoteViewsCreator.createContentView()

        bindViews(views)
        bindTips(bigViews)

        val builder = createBuilder(appContext)
            .setContent(views)
            .setCustomBigContentView(bigViews)
            .setExtras(extras)
            .setContentIntent(contentPendingIntent)

        if (LogUtils.isEnableLog()) {
            LogUtils.d(TAG, "show1 contentPendingIntent $contentPendingIntent")
        }

        // The notification is posted even with a null content intent; the error is logged
        // afterwards.
        NotificationHelper.notify(1000, builder.build())

        if (contentPendingIntent == null) {
            LogUtils.e(TAG, "show2 error contentPendingIntent is null")
        }
    }

    /**
     * 去掉运动通知。
     */
    fun clear() {
        cancelNotification()
    }

    companion object {
        private const val TAG = "vz-SportingNotificationController"

        /**
         * In the companion object, so the notification can be cancelled without an instance.
         */
        fun cancelNotification() {
            LogUtils.i(TAG, "clearNotification")
            NotificationHelper.cancel(1000)
        }

        /**
         * The channel ID comes from ensureSportingChannel. The notification is an ongoing group
         * summary that does not auto-cancel.
         */
        fun createBuilder(context: Context): NotificationCompat.Builder {
            val channel = NotificationChannelManager.getInstance()
                .ensureSportingChannel()

            return NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setGroup(NotificationHelper.sportingChannelId)
                .setGroupSummary(true)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentTitle("Sporting")
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so extras already
     * exists here.
     */
    init {
        extras.putBoolean("custom_always_expand", true)
        extras.putInt("notification_priority_key", 100)
        // The summary icon extra is only added on API 26 (Android 8.0) and later.
        if (Build.VERSION.SDK_INT >= 26) {
            extras.putInt("vivo.summaryIconRes", R.mipmap.ic_launcher)
        }
        if (NotificationHelper.isSupportOnGoingNotification()) {
            extras.putBoolean("custom_ongoing_notification_on_keyguard", true)
        }
    }
}
