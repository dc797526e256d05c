/*
 * Connects the watch to a railway SDK and forwards the view data it reports to the device. init
 * registers a ModuleCb and a DevAbility with the SDK, connect and disconnect open and close its
 * link, and the SDK then reports back through ModuleCb. Only callbackViews acts: it reads the
 * enable state from the module's XiaoV client, turns the views into a RailwayDataReq with
 * buildRequest and passes that to DeviceModuleService, while every other callback just logs.
 * DevAbility answers the SDK's device queries with constant values and only logs the actions it is
 * asked to perform.
 */
package com.vivo.framework.devices.didi

import androidx.annotation.VisibleForTesting
import com.vivo.framework.CommonInit
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility
import com.vivo.railwaysdk.business.api.IModuleCallback
import com.vivo.railwaysdk.business.api.IRailwayCallback
import com.vivo.railwaysdk.business.data.ChinaRailwayBean
import com.vivo.railwaysdk.business.data.DataReportBean
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView
import com.vivo.railwaysdk.common.BusinessType
import com.vivo.railwaysdk.event.data.JiJianMode
import com.vivo.railwaysdk.init.ChinaRailwaySdk

/**
 * Keeps the module only to reach its XiaoV client, so the enable state is fetched afresh on each
 * check.
 */
class ChinaRailway(private val module: DidiModule) {
    companion object {
        private const val TAG = "ChinaRailway"
    }

    fun connect() {
        DidiModule.logd(TAG, "connect")
        ChinaRailwaySdk.connect()
    }

    fun disconnect() {
        DidiModule.logw(TAG, "disconnect")
        ChinaRailwaySdk.disconnect()
    }

    /**
     * A missing client counts as disabled; otherwise the client's own isEnabled result is
     * returned.
     */
    fun isEnabledInXiaoV(): Boolean {
        val client = module.getXiaoVVipcClient()
        return client?.isEnabled() ?: false
    }

    /**
     * Inner so it can call the outer isEnabledInXiaoV and buildRequest, which need the module.
     */
    inner class ModuleCb : IModuleCallback {

        override fun callbackAuthState(authState: Boolean) {
            DidiModule.logd(TAG, "IModuleCallback callbackAuthState() called with: p0 = $authState")
        }

        override fun callbackConnectDie() {
            DidiModule.logw(TAG, "IModuleCallback callbackConnectDie() called")
        }

        override fun reportData(dataReport: DataReportBean?) {
            DidiModule.logd(TAG, "IModuleCallback callbackDataReport() called with: p0 = $dataReport")
        }

        override fun callbackEnableState(enable: Boolean) {
            DidiModule.logd(TAG, "IModuleCallback callbackEnableState() called with: p0 = $enable")
        }

        override fun callbackNoInstallApp() {
            DidiModule.logw(TAG, "IModuleCallback callbackNoInstall12306App() called")
        }

        override fun callbackException(p0: Int, p1: Exception?) {
            DidiModule.logw(TAG, "IModuleCallback callbackException() called with: p0 = $p0, p1 = $p1")
        }

        override fun callbackNotSupportedAppVersion() {
            DidiModule.logw(TAG, "IModuleCallback callbackNotSupported12306AppVersion() called")
        }

        override fun callbackServiceConnected() {
            DidiModule.logd(TAG, "IModuleCallback callbackServiceConnected() called")
        }

        override fun callbackServiceDisconnect() {
            DidiModule.logw(TAG, "IModuleCallback callbackServiceDisconnect() called")
        }

        override fun callbackViews(views: List<Map<String, ChinaRailwayUiView>>?) {
            DidiModule.logd(TAG, "IModuleCallback callbackViews() called views:$views")
            // The flag is read on each callback, and the request is sent even when buildRequest
            // returned it with no items, for example for null views or when disabled.
            val enabledInXiaoV = isEnabledInXiaoV()
            val rawReq = buildRequest(views, enabledInXiaoV)
            DeviceModuleService.getInstance().sendRequest(rawReq, null)
        }
    }

    /**
     * Nested, not inner, so it has no access to the module; each query returns a constant and each
     * action method only logs.
     */
    class DevAbility : IChinaRailwayDevAbility {
        override fun getSystemProperty(p0: String?): String {
            val id = ""
            DidiModule.logd(TAG, "checkDeviceAuthenticity() called p0:$p0 id:$id")
            return id
        }

        override fun queryOpenId(): String {
            val openId = ""
            DidiModule.logd(TAG, "queryOpenId() called openId:$openId")
            return openId
        }

        override fun jumpToScheduleAllActivity(p0: String?, p1: String?, p2: String?) {
            DidiModule.logd(TAG, "jumpToScheduleAllActivity() called p0:$p0 p1:$p1 p2:$p2")
        }

        override fun getDeviceModel(): String {
            val token = ""
            DidiModule.logd(TAG, "queryVivoToken() called token:$token")
            return token
        }

        override fun queryBusinessState(p0: String?): Boolean {
            val state = false
            DidiModule.logd(TAG, "queryBusinessState() called state:$state")
            return state
        }

        override fun registerCallback(p0: IRailwayCallback?) {
            DidiModule.logd(TAG, "registerDevConfigChange() called cb:$p0")
        }

        override fun getJiJianModeParams(): JiJianMode? {
            val mode = null
            DidiModule.logd(TAG, "getJiJianModeParams() called mode:$mode")
            return mode
        }

        override fun generateJws(code: String?): String? {
            val jws = null
            DidiModule.logd(TAG, "generateJws() called jws:$jws")
            return jws
        }

        override fun getRomVersion(): Float {
            val romVersion = 1f
            DidiModule.logd(TAG, "getRomVersion() called romVersion:$romVersion")
            return romVersion
        }

        override fun getDeviceId(): String {
            val vaid = ""
            DidiModule.logd(TAG, "getVaId() called vaid:$vaid")
            return vaid
        }
    }

    /**
     * Takes the enable flag as a parameter so tests can drive both branches without a XiaoV
     * client.
     */
    @VisibleForTesting
    fun buildRequest(
        views: List<Map<String, ChinaRailwayUiView>>?,
        enabledInXiaoV: Boolean
    ): RailwayDataReq {
        val rawReq = RailwayDataReq()
        // Null or empty views return an empty request before the enable flag is looked at.
        if (views == null || views.isEmpty()) {
            DidiModule.logw(TAG, "empty data")
            return rawReq
        }
        val enable = enabledInXiaoV
        if (!enable) {
            DidiModule.logw(TAG, "not enable in xiaoV")
            return rawReq
        }

        // Each map adds at most one item, taken from the view under "KEY_WATCH_DUMMY_VIEW", its
        // first child and that child's tag, which must be a ChinaRailwayBean or null for the cast
        // to pass; a null at any step skips the map. With three maps where one lacks the key, two
        // items are added, in list order.
        views.forEach {
            val view = it?.get("KEY_WATCH_DUMMY_VIEW")
            val bean = view?.views?.get(0)?.tag as ChinaRailwayBean?
            DidiModule.logd(TAG, "IModuleCallback bean:$bean")
            if (bean != null) {
                rawReq.items.add(RailwayDataReq.Item.from(bean))
            }
        }

        return rawReq
    }

    /**
     * Each call hands the SDK a new ModuleCb and DevAbility, together with the application from
     * CommonInit and the WATCH business type.
     */
    fun init() {
        val type = BusinessType.WATCH
        DidiModule.logd(TAG, "init type:$type")
        ChinaRailwaySdk.init(CommonInit.application, type, ModuleCb(), DevAbility())
        DidiModule.logd(TAG, "init done.")
    }
}
