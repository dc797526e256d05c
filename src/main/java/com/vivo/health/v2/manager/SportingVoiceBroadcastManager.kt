/*
 * Speaks voice prompts during a sport session: each whole kilometre reached, the start, pause,
 * resume and finish transitions, and low phone battery. register() resets the per-session counters
 * and subscribes to EventBus. Both subscriptions are sticky, so the most recently posted move and
 * state events are delivered right away. State events decide whether the battery receiver is
 * registered, so the battery is watched only while sporting, and COMPLETED unregisters everything.
 * Move events are compared against the next kilometre mark held in kilometerCount, and
 * lastCostTime keeps the cost time at the previous mark for per-kilometre split times.
 */
package com.vivo.health.v2.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.support.annotation.MainThread
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr
import com.vivo.health.sport.compat.bean.SportState
import com.vivo.health.sport.compat.event.SportMoveEvent
import com.vivo.health.sport.compat.event.SportStateEvent
import com.vivo.health.v2.utils.SportUtil
import com.vivo.health.v2.utils.TimeUtil
import com.vivo.health.v2.voice.VoiceConstant
import com.vivo.health.v2.voice.VoiceContent
import com.vivo.health.v2.voice.VoiceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 运动中的公里语音播报
 */

class SportingVoiceBroadcastManager {
    companion object {
        private const val TAG = "vz-SportingVoiceBroadcastManager"
    }

    @Volatile
    private var powerReceiver: BroadcastReceiver? = null

    /**
     * Total cost time at the last announced kilometre; written on the EventBus background thread.
     */
    @Volatile
    private var lastCostTime = 0L
    /**
     * The next kilometre mark to announce. It starts at 1 and goes up by one after each
     * announcement.
     */
    private var kilometerCount = 1//运动中的千米数
    /**
     * Each low-battery warning is spoken only once until the level rises back above 20%.
     */
    private var warned20Percent = false
    private var warned10Percent = false

    @MainThread
    fun register() {
        // Session state is cleared before subscribing, because sticky events can be delivered
        // during register().
        lastCostTime = 0L
        kilometerCount = 1
        warned20Percent = false
        warned10Percent = false

        EventBus.getDefault().register(this)
    }

    @MainThread
    fun unregister() {
        unregisterPowerReceiver()

        EventBus.getDefault().unregister(this)
    }

    /**
     * 注册手机电量监听
     */
    @Synchronized
    private fun registerPowerReceiver() {
        // A second registration while a receiver exists is ignored, so repeated SPORTING state
        // events do not stack receivers.
        if (powerReceiver != null) {
            LogUtils.e(TAG, "registerPowerBroadcast1 error")
            return
        }
        //注册手机电量广播
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LogUtils.i(TAG, "powerStatusReceiver " + intent.action)
                if (Intent.ACTION_BATTERY_CHANGED == intent.action || "vivo_test_power" == intent.action) {
                    val current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    val total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    if (total <= 0) {
                        LogUtils.i(TAG, "powerStatusReceiver0 error $total $current")
                        return
                    }
                    // Level is a fraction of scale. Example: 15 of 100 gives 0.15, which falls in
                    // the 0.2 band and gives the 20% prompt once; 8 of 100 gives the 10% prompt;
                    // 25 of 100 clears both flags.
                    val percentage = current / total.toFloat()
                    LogUtils.i(TAG, "powerStatusReceiver1 $current $total $percentage")
                    if (percentage <= 0.1) {
                        LogUtils.i(TAG, "powerStatusReceiver2")
                        if (!warned10Percent) {
                            warned10Percent = true
                            announceLowBattery10()
                        }
                    } else if (percentage <= 0.2) {
                        LogUtils.i(TAG, "powerStatusReceiver3")
                        if (!warned20Percent) {
                            warned20Percent = true
                            announceLowBattery20()
                        }
                    } else {
                        warned10Percent = false
                        warned20Percent = false
                    }
                }
            }
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // level right after it is registered.
        BusinessAppLifecycleMgr.getApplication().registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        powerReceiver = receiver
        LogUtils.d(TAG, "registerPowerBroadcast")
    }

    /**
     * 解绑手机电量监听
     */
    @Synchronized
    private fun unregisterPowerReceiver() {
        val receiver = powerReceiver
        // With no receiver, this only logs and returns, which is the path unregister() takes when
        // no sporting state was seen.
        if (receiver == null) {
            LogUtils.e(TAG, "unregisterPowerBroadcast1 error")
            return
        }
        BusinessAppLifecycleMgr.getApplication().unregisterReceiver(receiver)
        powerReceiver = null
        LogUtils.d(TAG, "unregisterPowerBroadcast")
    }

    //低电量提醒
    private fun announceLowBattery20() {
        val voice = VoiceContent.Builder()
                .addText("lowbattery_20").build()
        if (voice != null) {
            VoiceManager.getInstance().speak(voice)
        }
    }

    private fun announceLowBattery10() {
        val voice = VoiceContent.Builder()
                .addText("lowbattery_10").build()
        if (voice != null) {
            VoiceManager.getInstance().speak(voice)
        }
    }

    /**
     * 添加用时
     */
    private fun appendTotalTime(builder: VoiceContent.Builder?, costTime: Long, middleText: String?) {
        if (builder == null) {
            LogUtils.i(TAG, "appendTotalTime1 error")
            return
        }
        // A time of 1000 ms or less adds nothing, not even the middle text. Otherwise the minute
        // and second parts are added as TimeUtil splits them, and a part that is zero is left out.
        if (costTime <= 1000) {
            LogUtils.i(TAG, "appendTotalTime2 error $costTime")
            return
        }

        builder.addText(middleText)

        val minutes = TimeUtil.toMinutes(costTime)
        if (minutes > 0) {
            builder.addNumber(minutes.toInt()).addText("unit_minute")
        }

        val seconds = TimeUtil.secondsPart(costTime)
        if (seconds > 0) {
            builder.addNumber(seconds.toInt()).addText("unit_second")
        }
    }

    private fun appendSpeed(builder: VoiceContent.Builder, currentSpeed: Float) {
        // SportUtil rounds the speed to a km/h figure, which is followed by the km/h unit text.
        builder.addNumber(SportUtil.roundedSpeedKmh(currentSpeed))
        builder.addText("unit_km_per_hour")

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onSportMove(event: SportMoveEvent) {
        val distance = event.totalDistance
        // Announcements stop once kilometerCount reaches 200, so 199 km is the last one spoken.
        if (kilometerCount >= 200) {
            return
        }

        val rightDistance = kilometerCount * 1000
        // Only one mark is handled per event. If the distance jumps from 900 to 2500, this event
        // announces 1 km and the next event announces 2 km.
        if (distance < rightDistance) {
            return
        }

        val builder = VoiceContent.Builder()
                .addText(VoiceConstant.Sporting.getActionContent(event.sportType, "have"))
                .addNumber(kilometerCount).addText("unit_km")

        val costTime = event.costTime
        appendTotalTime(builder, costTime, "total_time") //总用时
        // Running splits start at the second kilometre and use costTime minus the cost time stored
        // at the previous mark. Example: 600000 ms at 2 km after 290000 ms at 1 km gives a 310000
        // ms split.
        if (kilometerCount > 1 && event.sportType.isTypeRunning()) {
            //单公里用时
            appendTotalTime(builder, costTime - lastCostTime, "last_1km")
        }
        if (event.sportType.isTypeCycling()) {
            //当前速度（骑行）
            appendSpeed(builder, event.speed)
        }

        LogUtils.d(TAG, "onSportMove1.1 $kilometerCount 公里语音播报 $costTime $builder")
        val voice = builder.build()
        if (voice != null) {
            VoiceManager.getInstance().speak(voice)
            LogUtils.d(TAG, "onSportMove1.2 $kilometerCount 公里语音播报成功")
        }

        // Advances even when build() returned null, so a prompt that could not be built is not
        // retried.
        lastCostTime = event.costTime
        kilometerCount++
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onSportStateChange(stateEvent: SportStateEvent) {
        val sportType = stateEvent.sportType ?: return

        //注册手机电量广播,运动中才监听电量
        if (SportManager.isSportingState(stateEvent.state)) {
            registerPowerReceiver()
        } else {
            unregisterPowerReceiver()
        }

        // Transitions out of a locked state are not voiced.
        if (SportManager.isLockedState(stateEvent.lastState)) {
            return
        }

        val voice = when (stateEvent.state) {
            SportState.PAUSED -> {
                //暂停
                VoiceConstant.Sporting.getActionBuilder(sportType, "pause").build()
            }
            SportState.SPORTING -> {
                if (stateEvent.lastState == SportState.PAUSED) {
                    //继续
                    VoiceConstant.Sporting.getActionBuilder(sportType, "resume").build()
                } else {
                    //开始
                    VoiceConstant.Sporting.getActionBuilder(sportType, "start").build()
                }
            }
            SportState.COMPLETED -> {
                //完成、结束
                unregister()
                // The finish prompt is spoken only when totalDistance exceeds 100 in the event's
                // units.
                if (stateEvent.totalDistance > 100) {
                    VoiceConstant.Sporting.getActionBuilder(sportType, "finish")
                            .addText("relax")
                            .build()
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        voice?.let {
            VoiceManager.getInstance().speak(it)
        }
    }
}
