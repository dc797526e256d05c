/*
 * Keeps an ongoing sport notification in step with the current session. show creates a content
 * PendingIntent that opens the sport's activity and a token-guarded toggle broadcast, hands both
 * to a new controller with RemoteViews factories, then registers a broadcast receiver, an EventBus
 * subscription and a lock-screen listener. Sticky EventBus events for movement, time and GPS state
 * push formatted values into the controller, and the time handler also calls its show. When the
 * screen turns off, a lock-screen route is opened and event delivery stops until the screen turns
 * on again. cancel undoes all of this, and the companion starts or stops the hosting service and
 * records notification clicks.
 */
package com.vivo.health.v2.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Parcelable
import android.support.annotation.MainThread
import android.widget.RemoteViews

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.track.TrackerHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.sport.compat.event.SportGPSStateEvent
import com.vivo.health.sport.compat.event.SportMoveEvent
import com.vivo.health.sport.compat.event.SportTimeEvent
import com.vivo.health.v2.manager.LockScreenObserver
import com.vivo.health.v2.manager.SportManager
import com.vivo.health.v2.utils.SportUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

class SportingNotificationMgr {
    /**
     * Set by show. cancel reads it only when a receiver exists, and show sets it before
     * registering one.
     */
    private lateinit var app: Context

    private var receiver: BroadcastReceiver? = null

    /**
     * A fresh UUID on every show. The receiver accepts a toggle broadcast only when its extra
     * matches this value.
     */
    private var toggleToken: String? = null

    /**
     * Replaced on every show and nulled by cancel. While it is null, each event handler does
     * nothing.
     */
    private var controller: SportingNotificationController? = null

    private val lockScreenObserver = LockScreenObserver()

    @MainThread
    fun show(context: Context, sportType: SportType) {

        this.app = context.applicationContext

        // Null when SportManager has no activity class for the type, in which case the controller
        // gets a null content intent.
        val activity = SportManager.getActivityClass(sportType)?.let {
            val intent = Intent(app, it)
                .apply {
                    putExtra("source", "notification")
                }
            // FLAG_UPDATE_CURRENT with request code 0 reuses the same PendingIntent on repeated
            // calls and replaces its extras.
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val token = UUID.randomUUID().toString()
        // The token is stored before the broadcast intent carrying it is built, so the receiver
        // always compares against the token in the latest toggle intent.
        toggleToken = token

        // setPackage limits delivery of the toggle broadcast to this app's own receivers.
        val toggle =
            PendingIntent.getBroadcast(
                context,
                123,
                Intent("ACTION_TOGGLE_SPORTING")
                    .setPackage(app.packageName)
                    .putExtra(EXTRA_TOGGLE_TOKEN, token),
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        val remoteViewsCreator = createRemoteViewsCreator(sportType)

        controller = SportingNotificationController(
            app,
            activity,
            toggle,
            remoteViewsCreator
        )

        // Only one receiver is registered. A second show without cancel keeps the old receiver,
        // and that still works because it reads toggleToken when a broadcast arrives.
        if (receiver == null) {
            this.receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val expected = toggleToken
                    // A broadcast is dropped when no token has been issued or when its extra is
                    // missing or stale.
                    if (expected == null || expected != intent.getStringExtra(EXTRA_TOGGLE_TOKEN)) {
                        LogUtils.e(TAG, "onReceive ignored toggle broadcast")
                        return
                    }
                    toggleSporting()
                }
            }
            app.registerReceiver(receiver, IntentFilter("ACTION_TOGGLE_SPORTING"))
        } else {
            LogUtils.e(TAG, "show error notificationReceiver is not null")
        }

        // The subscribers are sticky, so registering delivers the last posted event of each type
        // at once and fills the new controller with current values.
        registerEventBus()

        lockScreenObserver.start(object : LockScreenObserver.IOnLockScreenListener {
            override fun onScreenOn() {
                LogUtils.d(TAG, "show1 lockScreenObserver onScreenOn")
                registerEventBus()
            }

            override fun onScreenOff() {
                LogUtils.d(TAG, "show2 lockScreenObserver onScreenOff")

                // Any sport type other than the three listed falls back to the outdoor running
                // lock-screen route.
                val path = when (sportType) {
                    SportType.TYPE_INDOOR_RUNNING -> "/sport/startRunningIndoorLockScreenActivity"
                    SportType.TYPE_OUTDOOR_RUNNING -> "/sport/startRunningOutdoorLockScreenActivity"
                    SportType.TYPE_OUTDOOR_CYCLING -> "/sport/startCyclingLockScreenActivity"
                    else -> "/sport/startRunningOutdoorLockScreenActivity"
                }

                ARouter.getInstance().build(path).navigation()
                // Updates stop while the screen is off. onScreenOn registers again, and the sticky
                // events then catch the notification up.
                unregisterEventBus()
            }

        })

        TrackerHelper.sendNotificationShow(TrackerHelper.ParamBuilder().withType(getSportTypeCode(sportType)).build())

        LogUtils.d(TAG, "show.end")
    }

    private fun registerEventBus() {
        // The isRegistered guard matters because show and onScreenOn can both call this, and
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            LogUtils.d(TAG, "registerEventBus")
        }
    }

    /**
     * There is no guard here, and both onScreenOff and cancel call this, so it can run when the
     * subscriber is already unregistered.
     */
    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
        LogUtils.d(TAG, "unregisterEventBus")
    }

    private fun toggleSporting() {
        val sportType = SportManager.getSportType()
        if (sportType == null) {
            LogUtils.e(TAG, "onToggleSportingClick error $sportType")
            return
        }
        LogUtils.i(TAG, "onToggleSportingClick ")

        // The button name reflects the state before toggleSportAction runs: "2" if sporting was
        // active when clicked, otherwise "3".
        val btnName = when {
            SportManager.isSportingActive() -> "2"
            else -> "3"
        }

        TrackerHelper.sendNotificationClick(TrackerHelper.ParamBuilder()
                .withType(getSportTypeCode(sportType))
                .withBtnName(btnName)
                .build())

        SportManager.toggleSportAction()
    }

    /**
     * Outdoor cycling shows speed from SportUtil.speedKmh with two decimals. Every other type
     * shows a pace string instead.
     */
    private fun formatSpeed(sportType: SportType, value: Float): String {
        return if (sportType == SportType.TYPE_OUTDOOR_CYCLING) {
            String.format("%.2f", SportUtil.speedKmh(value))
        } else {
            SportUtil.toPaceString(value)
        }
    }

    private fun createRemoteViewsCreator(
        sportType: SportType
    ): SportingNotificationController.IRemoteViewsCreator {

        // The small view swaps in a cycling icon with a "0.00" placeholder, or an indoor running
        // icon. Other types keep the layout defaults.
        return object : SportingNotificationController.IRemoteViewsCreator {
            override fun createContentView(): RemoteViews {
                val views = RemoteViews(app.packageName, R.layout.notification_small_sporting_default)
                if (sportType == SportType.TYPE_OUTDOOR_CYCLING) {
                    views.setImageViewResource(R.id.iv_sport_type, R.drawable.icon_notification_cycling)
                    views.setTextViewText(R.id.tv_sport_pace_value, "0.00")
                } else if (sportType == SportType.TYPE_INDOOR_RUNNING) {
                    views.setImageViewResource(R.id.iv_sport_type, R.drawable.icon_notification_running_indoor)
                }
                return views
            }

            /**
             * For cycling, the big view renames the pace field to speed and starts it at "0.00".
             */
            override fun createBigContentView(): RemoteViews {
                val views = RemoteViews(app.packageName, R.layout.notification_big_sporting_default)
                if (sportType == SportType.TYPE_OUTDOOR_CYCLING) {
                    views.setTextViewText(R.id.tv_sport_pace_title, app.getString(R.string.cycling_speed))
                    views.setTextViewText(R.id.tv_sport_pace_value, "0.00")
                }
                return views
            }
        }
    }

    // Receive Event

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSportMove(event: SportMoveEvent) {
        controller?.also {
            // setCalorie returns the controller, and the distance is set on that returned value.
            val ctrl = it.setCalorie(SportUtil.formatRoundedValue(event.calorie))
            // totalDistance is divided by 1000 and given two decimals, so 2500 becomes "2.50".
            val distanceValue = String.format("%.2f", event.totalDistance / 1000)
            ctrl.setDistance(distanceValue)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSportTime(event: SportTimeEvent) {
        // This is the only handler that calls show, so calorie, distance and GPS tips set
        // elsewhere become visible on the next time event.
        controller?.also {
            it.setDuration(SportUtil.formatDuration(event.duration))

            if (SportManager.isSportingActive()) {
                it.setRunning(true)
            } else {
                it.setRunning(false)
                // Any GPS tip is cleared when the session is not active.
                it.setTips("")
            }

            // Pace is updated only when the event carries a speed. Otherwise the previous value
            // stays.
            event.speed?.also { value ->
                val paceSpeed = formatSpeed(event.sportType, value.toFloat())
                it.setPace(paceSpeed)
            }

            it.show()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGPSState(event: SportGPSStateEvent) {
        controller?.also {
            LogUtils.i(TAG, "onGPSState ${event.gpsState}")

            // BAD shows the waiting-for-GPS text, LOW shows the weak-GPS text, and every other
            // state clears the tip.
            when (event.gpsState) {
                GPSStatus.BAD -> {
                    it.setTips(app.getString(R.string.waiting_gps))
                }
                GPSStatus.LOW -> {
                    it.setTips(app.getString(R.string.weak_gps))
                }
                else -> {
                    it.setTips("")
                }
            }
        }
    }

    @MainThread
    fun cancel() {
        unregisterEventBus()

        lockScreenObserver.stop()

        // Nulling the receiver after unregistering it lets the next show register a new one.
        receiver?.also {
            app.unregisterReceiver(receiver)
            receiver = null
        }

        controller?.also {
            it.clear()
        }

        // Any event still delivered after this finds a null controller and does nothing.
        controller = null

        LogUtils.d(TAG, "cancel.end")
    }

    companion object {

        private const val TAG = "vz-SportingNotificationMgr"

        private const val EXTRA_TOGGLE_TOKEN = "toggle_token"

        fun startNotification(context: Context, sportType: SportType) {
            // The sport type is cast to Parcelable to pick that putExtra overload. A SportType
            // that is not Parcelable throws ClassCastException here.
            val intent = Intent(context, SportingNotificationService::class.java)
                .apply {
                    action = "show_notification"
                    putExtra("sport_type", sportType as Parcelable)
                }

            // From API 26 the service must be started as a foreground service.
            // SportingNotificationService calls startForeground in onCreate to meet that
            // requirement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
                LogUtils.i(TAG, "companion.show1 sport_type -> $sportType")
            } else {
                context.startService(intent)
                LogUtils.i(TAG, "companion.show2 sport_type -> $sportType")
            }
        }

        fun stopNotification(context: Context) {
            val intent = Intent(context, SportingNotificationService::class.java)
            context.stopService(intent)
            LogUtils.i(TAG, "companion.cancel")
        }

        /**
         * Every running type maps to "1" and every other type to "2".
         */
        private fun getSportTypeCode(type: SportType) = when {
            type.isTypeRunning() -> "1"
            else -> "2"
        }

        /**
         * Returns true only for an intent whose "source" extra is "notification", which is what
         * show puts on the content intent. In that case it also records a click with button name
         * "1".
         */
        fun handleContentIntent(intent: Intent?, sportType: SportType): Boolean {
            if (intent == null) {
                LogUtils.i(TAG, "onContentIntent1 error $sportType")
                return false
            }

            LogUtils.i(TAG, "onContentIntent2 $sportType $intent")
            if ("notification" == intent.getStringExtra("source")) {
                TrackerHelper.sendNotificationClick(
                    TrackerHelper.ParamBuilder()
                        .withType(getSportTypeCode(sportType))
                        .withBtnName("1")
                        .build()
                )
                return true
            }
            return false
        }

        fun cancelNotification() {
            SportingNotificationController.cancelNotification()
        }
    }
}
