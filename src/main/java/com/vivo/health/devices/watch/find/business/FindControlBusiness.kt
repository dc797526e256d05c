/*
 * Runs the find-device feature in both directions: it asks the watch to ring, and it rings the
 * phone when the watch asks. init hooks the FindBleHelper callbacks. Those callbacks forward
 * states to whichever listener is currently set and turn notification states into startFindPhone
 * or stopFindPhone. While the phone rings, a screen receiver and a 60-second main-looper timeout
 * stay armed. Unlocking the screen or reaching the timeout stops the local ring and sends a stop
 * command to the watch.
 */
package com.vivo.health.devices.watch.find.business

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.vivo.framework.utils.LogUtils
import com.vivo.health.devices.watch.find.ble.FindBleHelper
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr
import io.reactivex.Single
import io.reactivex.observers.ResourceSingleObserver

internal object FindControlBusiness {
    /**
     * True from startFindPhone until stopFindPhone, so repeated start or stop requests return
     * early.
     */
    @Volatile
    private var ringing: Boolean = false
    private const val TAG = "FindControlBusiness"
    private var connectionState: IFindConnectionState? = null
    private var notification: IFindNotification? = null
    /**
     * Main-looper handler that holds the pending timeout message.
     */
    private val handler = DelayHandler(Looper.getMainLooper())

    internal fun init() {
        // Forwards to the listener set at the moment of the callback; with none set, the state is
        // dropped.
        FindBleHelper.setConnectionState(object : IFindConnectionState {
            override fun onConnectionStateChanged(state: Int) {
                connectionState?.onConnectionStateChanged(state)
            }
        })
        FindBleHelper.setNotification(object : IFindNotification {
            override fun onNotification(state: Int) {
                notification?.onNotification(state)
                // 1 starts ringing the phone, 2 stops it
                when (state) {
                    1 -> startFindPhone()
                    2 -> stopFindPhone()
                }
            }
        })
    }

    /**
     * Resolved once, on first use; it is null if the application or service is unavailable.
     */
    private val keyguardManager: KeyguardManager? by lazy {
        BusinessAppLifecycleMgr.getApplication()?.run {
            getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        }
    }

    /**
     * Set on USER_PRESENT and cleared on SCREEN_OFF; while it is set, SCREEN_ON events are
     * ignored.
     */
    private var skipScreenInfo: Boolean = false

    private val unlockReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                when {
                    action == Intent.ACTION_USER_PRESENT -> {
                        skipScreenInfo = true
                        unlockScreen()
                    }
                    action == Intent.ACTION_SCREEN_ON -> {
                        if (skipScreenInfo) {
                            return
                        }

                        // Comparing false with a nullable Boolean means a null keyguardManager
                        // never stops the ring here.
                        if (false == keyguardManager?.isKeyguardLocked) {
                            unlockScreen()
                        }

                    }
                    action == Intent.ACTION_SCREEN_OFF -> {
                        skipScreenInfo = false
                    }
                }
            }

        }
    }

    /**
     * Keeps register and unregister paired, since Android throws when a receiver that is not
     * registered is unregistered.
     */
    private var screenReceiverRegistered = false

    /**
     * Stops the local sound first, then tells the watch the find-phone session ended; the result
     * is only logged.
     */
    private fun unlockScreen() {

        // stop ring
        stopFindPhone()

        stopFindPhoneRing().subscribe(object : ResourceSingleObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                LogUtils.d(TAG, "unlock screen, stop find phone ring success.")
            }

            override fun onError(e: Throwable) {
                LogUtils.w(TAG, "unlock screen, stop find phone ring fail.", e)
            }
        })
    }

    private fun registerUnlockReceiver() {
        if (screenReceiverRegistered) {
            LogUtils.d(TAG, "unlock screen, had been registered.")
            return
        }
        val intent = IntentFilter()
        intent.addAction(Intent.ACTION_USER_PRESENT)
        intent.addAction(Intent.ACTION_SCREEN_OFF)
        intent.addAction(Intent.ACTION_SCREEN_ON)
        BusinessAppLifecycleMgr.getApplication().registerReceiver(unlockReceiver, intent)
        LogUtils.d(TAG, "unlock screen, registered.")
        screenReceiverRegistered = true
    }

    private fun unregisterUnlockReceiver() {
        if (!screenReceiverRegistered) {
            LogUtils.d(TAG, "unlock screen, had been unregistered.")
            return
        }
        BusinessAppLifecycleMgr.getApplication().unregisterReceiver(unlockReceiver)
        LogUtils.d(TAG, "unlock screen, unregistered.")
        screenReceiverRegistered = false
    }

    /**
     * Sends the start command to the watch and reduces the BLE result to its isSuccess flag.
     */
    internal fun startFindWatch(): Single<Boolean> {
        return FindBleHelper
                .startFindWatch()
                .map {
                    it.isSuccess
                }
    }

    internal fun stopFindWatch(): Single<Boolean> {
        return FindBleHelper
                .stopFindWatch()
                .map {
                    it.isSuccess
                }
    }

    /**
     * Entry for watch notification state 1: arms the screen receiver, starts ring and vibration,
     * and schedules the timeout.
     */
    internal fun startFindPhone(): Unit {
        if (ringing) {
            return
        }
        ringing = true
        registerUnlockReceiver()
        // The completion callback also ends the session through stopFindPhone.
        RingAndVibrator.startRingDown {
            stopFindPhone()
        }
        // Clears any earlier timeout so only one is pending; for example, a start at 0 s followed
        // by a stop at 20 s cancels the message due at 60 s.
        handler.removeMessages(MSG_STOP_FIND_WATCH)
        val message = handler.obtainMessage(MSG_STOP_FIND_WATCH, this)
        handler.sendMessageDelayed(message, 60 * 1000L) // 超过60s 未发送停止寻找指令的话则停止震动响铃
    }

    /**
     * Reached from watch state 2, screen unlock, the ring callback or the timeout; only the first
     * call after a start does work.
     */
    internal fun stopFindPhone() {
        if (false == ringing) {
            return
        }
        ringing = false
        unregisterUnlockReceiver()
        handler.removeMessages(MSG_STOP_FIND_WATCH)
        RingAndVibrator.stopRingDown()
    }

    /**
     * Tells the watch the phone stopped ringing; only the unlock and timeout paths call it, not
     * the watch-initiated stop.
     */
    private fun stopFindPhoneRing(): Single<Boolean> {
        return FindBleHelper
                .stopFindPhoneRing()
                .map {
                    it.isSuccess
                }
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    fun setConnectionState(connectionState: IFindConnectionState) {
        this.connectionState = connectionState
    }

    fun clearConnectionState() {
        this.connectionState = null
    }

    fun setNotification(notification: IFindNotification) {
        this.notification = notification
    }

    fun clearNotification() {
        this.notification = null
    }

    private const val MSG_STOP_FIND_WATCH = 0X01

    /**
     * Nested handler that reaches the object's members directly; it acts only on the timeout
     * message.
     */
    class DelayHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            // Drops any duplicate timeout before acting.
            handler.removeMessages(MSG_STOP_FIND_WATCH)
            when {
                null == msg -> {

                }
                msg.what == MSG_STOP_FIND_WATCH -> {
                    stopFindPhone()
                    // Unlike a watch-initiated stop, the timeout also informs the watch; the reply
                    // is only logged.
                    stopFindPhoneRing().subscribe(object : ResourceSingleObserver<Boolean>() {
                        override fun onSuccess(t: Boolean) {
                            LogUtils.d(TAG, "out of date, stop find phone ring success.")
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.w(TAG, "out of date, stop find phone ring fail.", e)
                        }
                    })
                }
            }
        }

    }

}
