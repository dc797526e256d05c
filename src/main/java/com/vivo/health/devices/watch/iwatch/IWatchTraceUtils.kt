/*
 * Builds string maps of Apple Watch results and settings and reports each one with
 * TrackerUtil.onSingleEvent under a fixed event id. Every post method builds and sends its map on
 * an IO thread through ThreadManager, so callers return at once. There is one lazily created
 * instance. start subscribes it to EventBus so a time-change CommonEvent re-reports the settings,
 * and destroy removes that subscription. Result reports attach the current device's firmware
 * version, or "" when none is known.
 */
package com.vivo.health.devices.watch.iwatch

import android.text.TextUtils
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager
import com.vivo.framework.eventbus.CommonEvent
import com.vivo.framework.track.TrackerHelper
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.ThreadManager
import com.vivo.health.devices.watch.incall.iwatch.CallTransferSwitchUtil
import com.vivo.health.devices.watch.notify.NotifyIWatchUtils
import com.vivo.health.devices.watch.notify.NotifyTrack
import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.notify.NotifyUtils
import com.vivo.health.utils.log.LogUtils
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.HashMap

class IWatchTraceUtils private constructor() {

    private val tag = "IWatchTraceUtils"
    private val settingsEventId = "A89|11192"
    private val appListEventId = "A89|11190"
    private val notificationEventId = "A89|11196"
    private val burialEventId = "A89|11233"
    private val sportDataEventId = "A89|11241"

    /**
     * Clears the flag under the same class lock that start uses, so a later start can register
     * again.
     */
    fun destroy() {
        synchronized(IWatchTraceUtils::class.java) {
            isRegister = false
            EventBus.getDefault().unregister(this)
        }
        LogUtils.d(tag, "destroyIWatchTrace")
    }


    /**
     * Double-checked locking: the outer read of the volatile flag avoids the lock once registered,
     * and the inner read keeps two threads from both registering.
     */
    fun start() {
        if (!isRegister) {
            synchronized(IWatchTraceUtils::class.java) {
                if (!isRegister) {
                    isRegister = true
                    EventBus.getDefault().register(this)
                }
            }
        }
        LogUtils.d(tag, "startIWatchTrace")
    }

    @Subscribe
    fun onStatusEvent(event: CommonEvent) {
        if (event.getType() == "com.vivo.health.time.change") {
            instance.postWatchSettings()
        }
    }

    companion object {
        /**
         * Kept in the companion and marked volatile so the unlocked check in start sees writes
         * made under the lock by other threads.
         */
        @Volatile
        private var isRegister: Boolean = false

        /**
         * SYNCHRONIZED lazy ensures concurrent first callers get the same instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IWatchTraceUtils()
        }
    }

    /**
     * 上报Apple Watch的结果及固件版本
     */
    fun postAppleWatchBurialPoint(code: Int, failureReason: String?, timeDifference: Long) {
        ThreadManager.getInstance().postOnIo {
            // HashMap accepts null values, so a null failureReason is stored as a null entry
            // rather than skipped.
            val params = HashMap<String, String?>()
            //结果的code值
            params["code"] = code.toString()
            //错误描述
            params["failReason"] = failureReason
            //用时
            params["timeDiff"] = timeDifference.toString()
            val nowDevice = DeviceManager.getInstance().nowDevice
            //固件版本
            val firmwareVersion = nowDevice?.getDeviceInfo()?.version
            var finalFirmwareVersion = firmwareVersion
            // A null device, null device info or empty version all end up as "", so watchVer is
            // always present in the map.
            if (TextUtils.isEmpty(finalFirmwareVersion)) {
                finalFirmwareVersion = ""
            }
            params["watchVer"] = finalFirmwareVersion
            LogUtils.d(tag, "reportAppleWatchBurialPoint params: $params")
            TrackerUtil.onSingleEvent(burialEventId, params)
        }

    }

    /**
     * 上报同步的数据类型及固件版本
     */
    fun postAppleWatchSportData(code: Int, failureReason: String?, timeDiffernce:
    Long, dataType: Int) {
        // Same fields as postAppleWatchBurialPoint, plus dataType, which is converted to a label
        // by getDataTypeName.
        ThreadManager.getInstance().postOnIo {
            val params = HashMap<String, String?>()
            //同步数据结果的code值
            params["code"] = code.toString()
            //错误描述
            params["failReason"] = failureReason
            //同步所用时长
            params["timeDiff"] = timeDiffernce.toString()
            val nowDevice = DeviceManager.getInstance().nowDevice
            //watch 固件版本
            val firmwareVersion = nowDevice?.getDeviceInfo()?.version
            var finalFirmwareVersion = firmwareVersion
            if (TextUtils.isEmpty(finalFirmwareVersion)) {
                finalFirmwareVersion = ""
            }
            params["watchVer"] = finalFirmwareVersion
            params["dataType"] = getDataTypeName(dataType)
            LogUtils.d(tag, "reportAppleWatchSportData params: $params")
            TrackerUtil.onSingleEvent(sportDataEventId, params)
        }
    }

    /**
     * 上报设置的状态
     */
    fun postWatchSettings() {
        // Each setting is sent as "1" or "0", so all three keys are present in every settings
        // report.
        ThreadManager.getInstance().postOnIo {
            val params = HashMap<String, String?>()
            if (NotifyIWatchUtils.getInstance().isNotifySwitchOpen()) {
                params["receive_notes"] = "1"
            }else {
                params["receive_notes"] = "0"
            }

            // Reads the same persisted switch that gates registration in
            // CallTransferIWatchModule.enableCallTransferIfOpen.
            if (CallTransferSwitchUtil.isCallTransferEnabled()) {
                params["receive_calls"] = "1"
            }else {
                params["receive_calls"] = "0"
            }

            // Any non-zero sync phone state counts as on; for example, 2 gives "1" and only 0
            // gives "0".
            if (NotifyUtils.getInstance(CommonInit.application).getSyncPhoneState() != 0) {
                params["sync_phone"] = "1"
            }else {
                params["sync_phone"] = "0"
            }

            LogUtils.d(tag, "params: $params")
            TrackerUtil.onSingleEvent(settingsEventId, params)
        }

    }

    fun postNotificationSent(code: Int, failureReason: String?,
                             timeDifference: Long, isOffLine: Boolean) {
        ThreadManager.getInstance().postOnIo {
            val params = HashMap<String, String?>()
            params["code"] = code.toString()
            params["failReason"] = failureReason
            params["timeDiff"] = timeDifference.toString()
            // Converts the Boolean to "1" or "0" like the settings report; the firmware handling
            // below matches the other result reports.
            if (isOffLine) {
                params["isOffline"] = "1"
            }else {
                params["isOffline"] = "0"
            }
            val nowDevice = DeviceManager.getInstance().nowDevice
            //watch 固件版本
            val firmwareVersion = nowDevice?.getDeviceInfo()?.version
            var finalFirmwareVersion = firmwareVersion
            if (TextUtils.isEmpty(finalFirmwareVersion)) {
                finalFirmwareVersion = ""
            }
            params["watchVer"] = finalFirmwareVersion
            LogUtils.d(tag, "reportNotificationSent params: $params")
            TrackerUtil.onSingleEvent(notificationEventId, params)
        }
    }

    fun postNotifyAppList() {
        ThreadManager.getInstance().postOnIo {
            val trackList = ArrayList<NotifyTrack>()
            // The first list is reported as list_open and the second as list_close, each as a JSON
            // array of NotifyTrack built from the app names.
            val appList = NotifyIWatchUtils.getInstance()
                .getAppLists()!!
            if (appList.size != 0) {
                val list1 = appList[0]
                for (demo in list1) {
                    trackList.add(NotifyTrack(demo.getName()))
                }
            }
            // The event is sent only when there are at least two lists; with just one, its names
            // are collected but nothing is reported.
            if (appList.size > 1) {
                val trackList1 = ArrayList<NotifyTrack>()
                val list2 = appList[1]
                for (demo1 in list2) {
                    trackList1.add(NotifyTrack(demo1.getName()))
                }
                val builder = TrackerHelper.ParamBuilder()
                    .putParams("list_open", GsonTool.toJson(trackList))
                    .putParams("list_close", GsonTool.toJson(trackList1))
                LogUtils.d(tag, GsonTool.toJson(trackList) + GsonTool.toJson(trackList1))
                TrackerUtil.onSingleEvent(appListEventId, builder.build())
            }
        }
    }

    /**
     * Maps codes 0–34 and the daily codes 40–45 to Chinese labels. Any other code, such as 37 or
     * -1, returns "". For example, 7 returns "心率" and 40 returns "每日步数".
     */
    private fun getDataTypeName(dataType: Int): String {
        var dataTypeName = ""
        when(dataType){
            0 -> dataTypeName = "健身记录"
            1 -> dataTypeName = "步数"
            2 -> dataTypeName = "距离"
            3 -> dataTypeName = "已爬楼层"
            4 -> dataTypeName = "活动热量"
            5 -> dataTypeName = "锻炼时间"
            6 -> dataTypeName = "站立"
            7 -> dataTypeName = "心率"
            8 -> dataTypeName = "血氧"
            9 -> dataTypeName = "睡眠"
            10 -> dataTypeName = "经期"
            11 -> dataTypeName = "心电图"
            12 -> dataTypeName = "运动"
            13 -> dataTypeName = "跑步速度"
            14 -> dataTypeName = "跑步功率"
            15 -> dataTypeName = "跑步步长"
            16 -> dataTypeName = "跑步垂直振幅"
            17 -> dataTypeName = "跑步触地时间"
            18 -> dataTypeName = "步行速度"
            19 -> dataTypeName = "步行步长"
            20 -> dataTypeName = "步伐不对称"
            21 -> dataTypeName = "步行平均心率"
            22 -> dataTypeName = "双足支撑时间"
            23 -> dataTypeName = "心率恢复时间"
            24 -> dataTypeName = "心率变异性"
            25 -> dataTypeName = "呼吸率"
            26 -> dataTypeName = "骑行距离"
            27 -> dataTypeName = "骑行功率"
            28 -> dataTypeName = "骑行速度"
            29 -> dataTypeName = "骑行踏频"
            30 -> dataTypeName = "骑行功能阈值功率"
            31 -> dataTypeName = "游泳距离"
            32 -> dataTypeName = "游泳划水次数"
            33 -> dataTypeName = "静息心率"
            34 -> dataTypeName = "最大摄氧量"

            //以下是天数据表
            40 -> dataTypeName="每日步数"
            41 -> dataTypeName="每日距离"
            42 -> dataTypeName="每日卡路里"
            43 -> dataTypeName="每日中高强度"
            44 -> dataTypeName="每日爬楼"
            45 -> dataTypeName="每日站立"

        }
        return dataTypeName
    }
}
