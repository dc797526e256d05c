/*
 * Bridges NorsabexSdk into the device module. init registers the SDK as a watch business with two
 * callback objects, and connect, disconnect and refreshUI pass straight through to the SDK. When
 * the SDK delivers views, ModuleCb checks the xiaoV switch through didiModule. It then gathers the
 * byte arrays tagged on each dummy view into a NorsabexFlightDataReq and hands that request to
 * DeviceModuleService. DevAbility answers the SDK's device queries with fixed values, and its
 * action hooks only log.
 */
package com.vivo.framework.devices.didi

import androidx.annotation.VisibleForTesting
import com.norsabex.flightsdk.business.api.IDevAbility
import com.norsabex.flightsdk.business.api.IModuleCallback
import com.norsabex.flightsdk.business.api.INorsabexCallback
import com.norsabex.flightsdk.business.data.DataReportBean
import com.norsabex.flightsdk.business.ui.NorsabexUiView
import com.norsabex.flightsdk.common.BusinessType
import com.norsabex.flightsdk.event.data.JiJianMode
import com.norsabex.flightsdk.init.NorsabexSdk
import com.vivo.framework.CommonInit
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.health.lib.ble.impl.Cipher
import com.vivo.health.lib.ble.util.Util

class Norsabex(private val didiModule: DidiModule) {
    companion object {
        private const val TAG = "NorsabexSdk_vh_wrapper"
    }

    fun init() {
        val `type` = BusinessType.WATCH
        DidiModule.logd(TAG, "NorsabexSdk init type:${`type`}")
        // ModuleCb is an inner class, so SDK callbacks reach this instance's refreshUI and
        // isEnabledInXiaoV. Each call to init builds a new pair of callback objects.
        NorsabexSdk.init(CommonInit.application, `type`, ModuleCb(), DevAbility())
        DidiModule.logd(TAG, "NorsabexSdk init done.")
    }

    fun isEnabledInXiaoV(): Boolean {
        // A missing xiaoV client counts as disabled, so callers get false rather than null.
        return didiModule.xiaoVVipcClient()?.isEnabled() ?: false
    }

    fun connect() {
        DidiModule.logd(TAG, "NorsabexSdk connect")
        return NorsabexSdk.connect()
    }

    fun disconnect() {
        DidiModule.logw(TAG, "NorsabexSdk disconnect")
        return NorsabexSdk.disconnect()
    }

    fun refreshUI() {
        DidiModule.logd(TAG, "NorsabexSdk refreshUI")
        return NorsabexSdk.refreshUI()
    }

    /**
     * Returns an empty request when views is null or empty, or when the feature is off, so callers
     * always get a request to send. Otherwise each map adds at most one payload, in list order:
     * the tag of the first child of its dummy view, kept only if it is a ByteArray. Example: three
     * maps where the second has no dummy view give a list of two arrays.
     */
    @VisibleForTesting
    fun buildFlightDataReq(
        views: List<Map<String, NorsabexUiView?>>?,
        enableInXiaoV: Boolean
    ): NorsabexFlightDataReq {
        val ret = NorsabexFlightDataReq()
        if (views.isNullOrEmpty()) {
            DidiModule.logw(TAG, "empty data")
            return ret
        }

        if (!enableInXiaoV) {
            DidiModule.logw(TAG, "not enable in xiaoV")
            return ret
        }

        for (map: Map<String, NorsabexUiView?> in views) {
            val dummyView = map["KEY_NORSABEX_DUMMY_VIEW"]
            // A map is skipped with continue, not ended, when its dummy view is missing,
            // getViews() is null, or the first tag is not a ByteArray.
            val encryptData = dummyView?.getViews()?.get(0)?.tag as? ByteArray ?: continue
            ret.flightDataList.add(encryptData)
            DidiModule.logd(TAG, "IModuleCallback encryptData:${Util.toHexString(encryptData)}")

            val decryptIv: String = "0x0a0b0c0d 01020303 0a0a0a0a 0f0f0f0f"
            val iv = decryptIv.removePrefix("0x").replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            val demoAESKey = iv
            val demoDecrypt = Cipher(demoAESKey)
            val decrtyptData = demoDecrypt.decrypt(encryptData)
            val plaintext = String(decrtyptData)
            DidiModule.logd(TAG, "IModuleCallback plaintext length: ${plaintext.length}")
        }

        return ret
    }

    /**
     * Most of these callbacks only log. Only service connection and view delivery lead to further
     * work.
     */
    inner class ModuleCb : IModuleCallback {

        override fun callbackAuthState(p0: Boolean) {
            DidiModule.logd(TAG, "IModuleCallback callbackAuthState() called with: p0 = $p0")
        }

        override fun callbackConnectDie() {
            DidiModule.logw(TAG, "IModuleCallback callbackConnectDie() called")
        }

        override fun callbackDataReport(p0: DataReportBean?) {
            DidiModule.logd(TAG, "IModuleCallback callbackDataReport() called with: p0 = $p0")
        }

        override fun callbackEnableState(p0: Boolean) {
            DidiModule.logd(TAG, "IModuleCallback callbackEnableState() called with: p0 = $p0")
        }

        override fun callbackException(p0: Int, p1: Exception?) {
            DidiModule.logw(TAG, "IModuleCallback callbackException() called with: p0 = $p0, p1 = $p1")
        }

        override fun callbackServiceConnected() {
            DidiModule.logd(TAG, "IModuleCallback callbackServiceConnected() called")
            // Requests a UI refresh as soon as the SDK service reports it is connected.
            refreshUI()
        }

        override fun callbackServiceDisconnect() {
            DidiModule.logw(TAG, "IModuleCallback callbackServiceDisconnect() called")
        }

        override fun callbackViews(views: MutableList<out MutableMap<String, NorsabexUiView?>>?) {
            DidiModule.logd(TAG, "IModuleCallback callbackViews() called with: p0 = $views")
            // The switch is read again on every delivery, so a change in xiaoV takes effect at the
            // next view callback without calling init again.
            val enableInXiaoV = isEnabledInXiaoV()
            val req = buildFlightDataReq(views, enableInXiaoV)
            // The request is sent even when it carries no flight data, for example when the switch
            // is off.
            DeviceModuleService.getInstance().sendRequest(req, null)
        }
    }

    /**
     * Answers the SDK with constants: ROM version 14.0, above-14 true, device id "vivohealth", UI
     * version 0 and a default JiJianMode. The download, jump and register hooks only log.
     */
    class DevAbility : IDevAbility {
        override fun downloadNorsabex() {
            DidiModule.logd(TAG, "IDevAbility downloadNorsabex() called")
        }

        override fun getJiJianModeParams(): JiJianMode {
            val mode = JiJianMode()
            DidiModule.logd(TAG, "IDevAbility getJiJianModeParams() called with: mode = $mode")
            return mode
        }

        override fun isAboveRom14Version(): Boolean {
            val ret = true
            DidiModule.logd(TAG, "IDevAbility isAboveRom14Version() called isAbove:$ret")
            return ret
        }

        override fun jumpToScheduleAllActivity(p0: String?, p1: String?, p2: String?) {
            DidiModule.logd(
                TAG,
                "IDevAbility jumpToScheduleAllActivity() called with: p0 = $p0, p1 = $p1, p2 = $p2"
            )
        }

        override fun queryDevId(): String {
            val id = "vivohealth"
            DidiModule.logd(TAG, "IDevAbility queryDevId() called return:id:$id")
            return id
        }

        override fun queryRomVersion(): Float {
            val version: Float = 14.0f
            DidiModule.logd(TAG, "IDevAbility queryRomVersion() called version:$version")
            return version
        }

        override fun queryUIVersion(): Int {
            return 0
        }

        override fun registerDevConfigChange(p0: INorsabexCallback?) {
            DidiModule.logd(TAG, "IDevAbility registerDevConfigChange() called with: p0 = $p0")
        }

        override fun unregisterDevConfigChange(p0: INorsabexCallback?) {
            DidiModule.logd(TAG, "IDevAbility unregisterDevConfigChange() called with: p0 = $p0")
        }
    }


}
