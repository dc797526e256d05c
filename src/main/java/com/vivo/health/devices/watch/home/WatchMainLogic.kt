/*
 * Gathers helper logic for the watch home screen: it shows a one-time wear-tips dialog for each
 * connected device and finds a device's info from a deep-link intent. The companion holds
 * utilities used without an instance. It sends a storage and battery sync request and passes the
 * reply to OnlineDeviceManager, and it uploads bind info on a worker thread, keeping the map under
 * "last_bind_map" when the upload does not succeed. It also throttles clicks, reports tracking
 * events, and resets per-feature settings. Most per-device preferences are keyed by a fixed prefix
 * plus OnlineDeviceManager.getDeviceId(), so they act on whichever device is online at call time.
 */
package com.vivo.health.devices.watch.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.CommonInit
import com.vivo.framework.base.logic.BaseLogic
import com.vivo.framework.bean.DeviceInfoBean
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.health.devices.watch.bind.BindLogger
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoSyncRequest
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp
import com.vivo.framework.devices.didi.DidiModule
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager
import com.vivo.framework.eventbus.CommonEvent
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.interceptor.RxTransformerHelper
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DeviceMMKV
import com.vivo.framework.utils.DoubleClickAvoidUtil
import com.vivo.framework.utils.ExportSalesUtils
import com.vivo.framework.utils.GpsUtil
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.SPUtil
import com.vivo.framework.utils.SecureUtils
import com.vivo.framework.utils.ThreadManager
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.api.BindCareApiService
import com.vivo.health.devices.watch.falldetection.FallNoticeModule
import com.vivo.health.devices.watch.health.HealthSpHelper
import com.vivo.health.devices.watch.home.bean.BindScreenBean
import com.vivo.health.devices.watch.myschedule.MyScheduleModule
import com.vivo.health.devices.watch.ota.service.OTAHelper
import com.vivo.health.devices.watch.weather.widget.WeatherConfig
import com.vivo.health.dl.ParamUtils
import com.vivo.health.lib.ble.api.ErrorCode
import com.vivo.health.lib.ble.api.IResponseCallback
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.seckeysdk.SecurityKeyCipher

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import manager.DialogManager

import org.greenrobot.eventbus.EventBus

class WatchMainLogic(context: Context, handler: Handler) : BaseLogic(context, handler) {
    fun showWatchTipsDialog() {
        LogUtils.d(TAG, "showWatchTipsDialog1: the method start to excute code.")
        // Returning while the dialog is visible keeps a second copy from stacking on top of it.
        if (tipsDialog?.isShowing == true) {
            return
        }
        // Without a live context there is nothing to inflate the layout from or show the dialog
        // in.
        if (contextRef?.get() == null) {
            return
        }
        if (!OnlineDeviceManager.isConnected()) {
            LogUtils.e(TAG, "showWatchTipsDialog1: the dialog return. OnlineDeviceManager.isConnected()=" + OnlineDeviceManager.isConnected())
            return
        }
        // The flag is per device id and defaults to false, so each watch that has never been seen
        // before gets the tips dialog once.
        val isShowTipsDialog = SPUtil.get("watchtips_dialog_" + OnlineDeviceManager.getDeviceId(), false) as Boolean
        if (!isShowTipsDialog) {
            val tipsView = LayoutInflater.from(contextRef.get())
                    .inflate(R.layout.dialog_watch_tips, null) as View
            val ivBind = tipsView.findViewById<ImageView>(R.id.fastbind_watch)
            NightModeSettings.forbidNightMode(ivBind, 0)
            // Gagarin watches replace the layout's default gesture image with this drawable.
            if (FeatureItemUtil.isGagarinWatch()){
                ivBind.setImageResource(R.drawable.devices_oxygen_gesture_vg)
            }
            // Only the negative button is set. Tapping it in an export-sales build shows the
            // function-not-available dialog, once, guarded by its own shown flag.
            tipsDialog = DialogManager.getVivoDialog(DialogManager.DialogParameters(contextRef.get()).setView(tipsView)
                    .setCancelable(true).setTitle(R.string.device_watch_wear_tip_title).setNegativeButton(R.string.know_it)
                    .setOnButtonClickListener { dialog, which ->
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (ExportSalesUtils.isExportSales()) {
                                if (!ExportSalesUtils.isWatchFunctionNotAvailableDialogShown()) {
                                    ExportSalesUtils.showWatchFunctionNotAvailableDialog(contextRef.get() as Activity)
                                    ExportSalesUtils.setWatchFunctionNotAvailableDialogShown()
                                }
                            }
                        }
                    })
            tipsDialog?.setCanceledOnTouchOutside(false)
            tipsDialog?.show()
            // The flag is written right after show(), so the tips count as seen even if the user
            // never taps the button.
            SPUtil.put("watchtips_dialog_" + OnlineDeviceManager.getDeviceId(), true)
        } else {
            // For a device that already saw the tips, the export-sales notice is shown directly,
            // still at most once because of its shown flag.
            if (ExportSalesUtils.isExportSales()) {
                if (!ExportSalesUtils.isWatchFunctionNotAvailableDialogShown()) {
                    ExportSalesUtils.showWatchFunctionNotAvailableDialog(contextRef.get() as Activity?)
                    ExportSalesUtils.setWatchFunctionNotAvailableDialogShown()
                }
            }
        }
    }

    /**
     * Reads the "mac" parameter with ParamUtils and resolves the device through DeviceManager. It
     * returns null when no device matches the MAC or the device has no info bean, logging which
     * case occurred. The MAC is logged only after desensitization.
     */
    fun getDLDeviceInfo(intent: Intent): DeviceInfoBean? {
        val mac = ParamUtils.parseParam(intent).getParam("mac")
        BindLogger.d("getDLDeviceInfo mac = " + SecureUtils.desensitization(mac))
        val device = DeviceManager.getInstance().getDeviceByMac(mac)
        if (device == null) {
            BindLogger.e("getDLDeviceInfo device == null")
            return null
        }
        if (device.getDeviceInfoBean() == null) {
            BindLogger.e("getDLDeviceInfo getDev iceInfoBean == null")
            return null
        }
        BindLogger.i("getDLDeviceInfo DeviceInfoBean == " + device.getDeviceInfoBean())
        return device.getDeviceInfoBean()
    }

    private var tipsDialog: Dialog? = null

    companion object {
        //设备存储空间信息请求
        fun getStorageRequest() {
            // Nothing is sent while disconnected. DoubleClickAvoidUtil then drops calls that come
            // within 5000 ms of an earlier one, as that utility judges it.
            if(!OnlineDeviceManager.isConnected()){
                return;
            }
            if (DoubleClickAvoidUtil.isFastDoubleClick(
                    5000L)) {
                return
            }
            DeviceModuleService.getInstance().sendRequest(
                    DeviceInfoSyncRequest(),
                    object : IResponseCallback {
                        override fun onError(error: ErrorCode) {
                            LogUtils.d(
                                    "DeviceInfoSyncRequest",
                                    "error=" + error
                            )
                        }

                        override fun onResponse(response: Response) {
                            // The cast relies on DeviceInfoSyncRequest being answered with a
                            // WatchNormalSyncResp. Free storage, battery level, battery state and
                            // wear state go to OnlineDeviceManager in one call.
                            val resp = response as WatchNormalSyncResp
                            LogUtils.i(TAG, "onResponse: $resp")
                            //更新存储空间和电量信息
                            OnlineDeviceManager.updateStorageAndBattry(resp.freeStorage, resp.battery, resp.batteryState,resp.wearState)
                        }
                    })
        }

        fun syncDeviceInfoToSaver(map: Map<String, String>) {
            // The upload goes ahead only when a screen-saver URL containing "http" is stored in
            // DeviceMMKV; otherwise the map is dropped without being saved.
            val hideScreenSaver = DeviceMMKV.getString("screenSaverUrl", "")
            if(TextUtils.isEmpty(hideScreenSaver) || !hideScreenSaver.contains("http")){
                LogUtils.e(TAG, "syncDeviceInfoToSaver: hideScreenSaver is null")
                return
            }
            // Key handling and the network call run on a ThreadManager worker, and
            // observableIO2Main delivers the result on the main thread.
            ThreadManager.getInstance().execute {
                val seckeyCipher = SecurityKeyCipher.getInstance(CommonInit.application, BROKEN_SCREEN_TOKEN)
                // The cipher built with BROKEN_SCREEN_TOKEN turns the plain map into the secured
                // parameter map. If getInstance yields null, params is null.
                val params = seckeyCipher?.toSecurityMapV2(map, 1)
                val api = NetworkManager.getApiService(
                    BindCareApiService::class.java
                )
                api.uploadBindInfo(params)
                    .compose(RxTransformerHelper.observableIO2Main())
                    .firstOrError()
                    .subscribe(object : SingleObserver<BindScreenBean> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(bindScreenBean: BindScreenBean) {
                            val code = bindScreenBean.code
                            // Codes "0" and "20410" set last_bind_map to an empty string. Any
                            // other code, or a network error, stores the map there instead.
                            if (code == "0" || code == "20410") {
                                SPUtil.put("last_bind_map", "")
                            } else {
                                SPUtil.put("last_bind_map", map)
                            }
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.e(TAG, "syncDeviceInfoToSaver onError: ${e.message}")
                            SPUtil.put("last_bind_map", map)
                        }
                    })
            }
        }

        /**
         * Shared by every caller of isFastClick in the process.
         */
        private var lastClickTime: Long = 0
        /**
         * Returns false and records the time when at least `time` ms have passed since the last
         * accepted call; otherwise it returns true without updating. With time 500 and an accepted
         * click at 1000, a call at 1300 gives 300 < 500, so true. A call at 1500 gives 500 >= 500,
         * so false, and lastClickTime becomes 1500.
         */
        fun isFastClick(time: Int): Boolean {
            val currentTimeMillis = System.currentTimeMillis()
            return if (currentTimeMillis - lastClickTime >= time) {
                lastClickTime = currentTimeMillis
                false
            } else {
                true
            }
        }
        /**
         * Sends the page and button name as one event; trackDialogShow below sends only the page
         * under its own event id.
         */
        fun trackDialogClick(page: String, btnName: String) {
            val trackMap: MutableMap<String, String> = HashMap()
            trackMap["page"] = page
            trackMap["btn_name"] = btnName
            TrackerUtil.onSingleEvent("A89|10010", trackMap)
        }

        fun trackDialogShow(page: String) {
            val trackMap: MutableMap<String, String> = HashMap()
            trackMap["page"] = page
            TrackerUtil.onSingleEvent("A89|10009", trackMap)
        }


        /**
         * 重置滴滴相关设置
         */
        fun resetDidiSetting() {
            DidiModule.getInstance().resetSettings()
        }

        /**
         * 重置摔倒提醒设置
         */
        fun resetFallNoticeModule() {
            FallNoticeModule.getInstance().reset()
        }

        /**
         * 重置天气同步设置
         */
        fun resetWeatherSyncConfig() {
            // In the first branch of the phone check, the switch is on unless the location code is
            // -3 or -1; in the other branch it is on only for code 0. For example, code -2 turns
            // it on in the first case and off in the second.
            var switchStatus = if (Utils.isVivoPhone()) {
                !(GpsUtil.getLocationCodeWithoutNet() == -3 || GpsUtil.getLocationCodeWithoutNet() == -1)
            } else {
                GpsUtil.getLocationCodeWithoutNet() == 0
            }
            LogUtils.d(TAG, "resetWeatherSyncConfig: switchStatus : $switchStatus")
            // Both WeatherConfig arguments equal switchStatus. The config is stored as JSON under
            // the current device id, and the unit and user-close keys are removed so later reads
            // find no stored value.
            SPUtil.put("weather_swicth_" + OnlineDeviceManager.getDeviceId(), GsonTool.toJson(WeatherConfig(switchStatus, switchStatus != false)))
            SPUtil.remove("weather_temper_unit_" + OnlineDeviceManager.getDeviceId())

            SPUtil.remove("weather_user_close_" + OnlineDeviceManager.getDeviceId())
        }

        /**
         * 重置我的日程数据
         */
        fun resetMyScheduleConfig() {
            SPUtil.remove(MyScheduleModule.switchCacheKey())
            // After the removal, the read-back logs the default of 1. The posted CommonEvent
            // carries that same value to subscribers of the update_switchcode action.
            LogUtils.d(TAG, "resetMyScheduleConfig: schedule : " + SPUtil.get(MyScheduleModule.switchCacheKey(), 1))
            EventBus.getDefault().post(CommonEvent("com.vivo.health.update_switchcode", 1))
        }

        /**
         * 重置久坐开关状态
         */
        fun resetSedentarySwitchState() {
            // Removes the stored sedentary notify value from HealthSpHelper for the sedentary
            // reminder reset.
            HealthSpHelper.getInstance().remove("sedentary_notify")
        }

        /**
         * 重置静默识别开关状态
         */
        fun resetSportSettings() {
            LogUtils.d(TAG, "resetSportSettings remove KEY_AUTO_MOTION_SPORT")
            // Removes the stored auto-motion value from HealthSpHelper so the silent-recognition
            // switch has no saved state.
            HealthSpHelper.getInstance().remove("auto_motion_sport")
        }

        /**
         * OTA更新弹窗展示 数据上报
         */
        fun otaShowTrackerReport(toast_type: Int, deviceID: String?) {
            val trackMap: MutableMap<String, String> = HashMap()
            trackMap["toast_type"] = toast_type.toString()
            if (OnlineDeviceManager.isConnected(deviceID)) {
                val map = OnlineDeviceManager.getBasisMap()
                trackMap.putAll(map)
            }
            if (OTAHelper.getInstance().version != null) {
                val versionName = OTAHelper.getInstance().version.version
                trackMap["upgrade_version"] = versionName
            }
            TrackerUtil.onTraceEvent("A89|123|1|130", trackMap)
        }

        /**
         * OTA更新弹窗按钮 点击数据上报
         */
        fun otaClickTrackerReport(btn_name: Int, deviceID: String?) {
            val trackMap: MutableMap<String, String> = HashMap()
            trackMap["btn_name"] = btn_name.toString()
            if (OnlineDeviceManager.isConnected(deviceID)) {
                val map = OnlineDeviceManager.getBasisMap()
                trackMap.putAll(map)
            }
            if (OTAHelper.getInstance().version != null) {
                val versionName = OTAHelper.getInstance().version.version
                trackMap["upgrade_version"] = versionName
            }
            TrackerUtil.onTraceEvent("A89|123|2|10", trackMap)
        }

        /**
         * 破损屏表单上报Token
         */
        val BROKEN_SCREEN_TOKEN : String = "AAAAeQAAAABJzQLKAAEAAAABDmZvckNvbnN0cnVjdG9yD2NvbS52aXZvLmhlYWx0aBBjdzhoQ3M0dG1kd0tIUzBKCUVuZm9yY2luZyt7InByb3RlY3Rpb25UaHJlYWRNb2RlIjowLCJzZWN1cml0eU1vZGUiOjB9AA"

        /**
         * Sends 1 or 0 to the watch through MyScheduleModule, then tracks the change with sw_name
         * "1" and an sw_status equal to the value sent.
         */
        fun setMyScheduleState(isPowerOn: Boolean) {
            LogUtils.i(TAG, "scheduleSwitch onCheckedChanged: checked=$isPowerOn")
            MyScheduleModule.getInstance().sendScheduleSwitch(if (isPowerOn) 1 else 0)
            val trackMap: MutableMap<String, String?> =
                java.util.HashMap()
            trackMap["sw_name"] = "1"
            trackMap["sw_status"] = if (isPowerOn) "1" else "0"
            TrackerUtil.onSingleEvent("A89|10027", trackMap)
        }

    }
}
