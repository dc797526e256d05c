/*
 * Wraps a railway SDK for the watch. init registers a ModuleCb and a DevAbility, connect and
 * disconnect manage the link, and callbackViews turns the reported views into a RailwayDataReq
 * that DeviceModuleService sends. A service connection immediately triggers refreshUI on the SDK.
 * Sending depends on the enable state, which is read from the module's XiaoV client on each
 * callbackViews, and DevAbility gives constant answers to the SDK's device queries.
 */
package com.vivo.framework.devices.didi

import androidx.annotation.VisibleForTesting
import com.dorrelix.trainsdk.business.api.ICrgtDevAbility
import com.dorrelix.trainsdk.business.api.IModuleCallback
import com.dorrelix.trainsdk.business.api.IRailwayCallback
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean
import com.dorrelix.trainsdk.business.data.DataReportBean
import com.dorrelix.trainsdk.business.ui.RailwayUiView
import com.dorrelix.trainsdk.common.BusinessType
import com.dorrelix.trainsdk.event.data.JiJianMode
import com.dorrelix.trainsdk.init.RailwaySdk
import com.vivo.framework.CommonInit
import com.vivo.framework.devices.DeviceModuleService

/**
 * The module is kept only for its XiaoV client, which is consulted on each callbackViews.
 */
class Railway(private val module: DidiModule) {
    companion object {
        private const val TAG = "RailwaySdk_vh_wrapper"
    }

    fun connect() {
        DidiModule.logd(TAG, "RailwaySdk connect")
        RailwaySdk.connect()
    }

    fun disconnect() {
        DidiModule.logw(TAG, "RailwaySdk disconnect")
        RailwaySdk.disconnect()
    }

    /**
     * No client means disabled; otherwise the client's isEnabled result decides.
     */
    fun isEnabledInXiaoV(): Boolean {
        val client = module.getXiaoVVipcClient()
        return client?.isEnabled() ?: false
    }

     /**
      * The flag arrives as a parameter so tests can cover the disabled branch without a client.
      */
     @VisibleForTesting
     fun buildRequest(
        views: MutableList<MutableMap<String, RailwayUiView>>?,
        enabledInXiaoV: Boolean
    ): RailwayDataReq {
        val rawReq = RailwayDataReq()
        // Null or empty views give an empty request, and this check comes before the flag.
        if (views == null || views.isEmpty()) {
            DidiModule.logw(TAG, "empty data")
            return rawReq
        }
        val enable = enabledInXiaoV
        if (!enable) {
            DidiModule.logw(TAG, "not enable in xiaoV")
            return rawReq
        }

        // The maps are non-null here, so only the lookup result needs a safe call. Each map adds
        // at most one item, from the first child view's tag under "KEY_WATCH_DUMMY_VIEW", and that
        // tag must be a CrgecentTrainBean or null. Two maps, one holding a bean-tagged view and
        // one empty, give one item.
        views.forEach {
            val view = it.get("KEY_WATCH_DUMMY_VIEW")
            val bean = view?.getViews()?.get(0)?.tag as CrgecentTrainBean?
            DidiModule.logd(TAG, "IModuleCallback bean:$bean")
            if (bean != null) {
                rawReq.items.add(RailwayDataReq.Item.from(bean))
            }
        }

        return rawReq
    }

    /**
     * Creates a fresh ModuleCb and DevAbility on each call and passes them along with the
     * application and the WATCH business type.
     */
    fun init() {
        val type = BusinessType.WATCH
        DidiModule.logd(TAG, "RailwaySdk init type:$type")
        RailwaySdk.init(CommonInit.application, type, ModuleCb(), DevAbility())
        DidiModule.logd(TAG, "RailwaySdk init done.")
    }

    /**
     * Also invoked by ModuleCb once the service connects, so the SDK is asked to refresh its UI
     * right after each connection.
     */
    fun refreshUI() {
        DidiModule.logd(TAG, "RailwaySdk refreshUI")
        RailwaySdk.refreshUI()
    }

    /**
     * Inner so callbacks can reach refreshUI, isEnabledInXiaoV and buildRequest on this wrapper.
     */
    inner class ModuleCb: IModuleCallback {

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

            // Runs on every service-connected report, so a refresh is requested each time the SDK
            // says the service is connected.
            refreshUI()
        }

        override fun callbackServiceDisconnect() {
            DidiModule.logw(TAG, "IModuleCallback callbackServiceDisconnect() called")
        }

        override fun callbackViews(views: MutableList<MutableMap<String, RailwayUiView>>?) {
            DidiModule.logd(TAG, "IModuleCallback callbackViews() called with: p0 = $views")
            val enabledInXiaoV = isEnabledInXiaoV()
            // The request is sent even if it came back with no items, for example for null views
            // or when disabled; the second argument to sendRequest is null.
            val rawReq = buildRequest(views, enabledInXiaoV)
            DeviceModuleService.getInstance().sendRequest(rawReq, null)
        }
    }

    /**
     * Has no link to the module: queries return constants, and action or registration calls only
     * log.
     */
    class DevAbility : ICrgtDevAbility {
        override fun jumpToScheduleAllActivity(p0: String?, p1: String?, p2: String?) {
            DidiModule.logd(TAG, "IDevAbility jumpToScheduleAllActivity() called with: p0 = $p0, p1 = $p1, p2 = $p2")
        }

        override fun queryBusinessState(p0: String?): Boolean {
            val state = false
            DidiModule.logd(TAG, "IDevAbility queryBusinessState() state:$state called with: p0 = $p0")
            return state
        }

        override fun getRomVersion(): Float {
            val romVersion = 0f
            DidiModule.logd(TAG, "IDevAbility getRomVersion() romVersion:$romVersion called")
            return romVersion
        }

        /**
         * Returns a new default JiJianMode on every call instead of null.
         */
        override fun getJiJianModeParams(): JiJianMode {
            val mode = JiJianMode()
            DidiModule.logd(TAG, "IDevAbility getJiJianModeParams() called with: mode = $mode")
            return mode
        }

        override fun queryUIVersion(): Int {
            return 0
        }

        override fun jumpCrgtWxDetail(p0: String?) {
            DidiModule.logd(TAG, "IDevAbility jumpCrgtWxDetail() called with: p0 = $p0")
        }

        override fun unregisterDevConfigChange(p0: IRailwayCallback?) {
            DidiModule.logd(TAG, "IDevAbility unregisterDevConfigChange() called with: p0 = $p0")
        }

        override fun registerDevConfigChange(p0: IRailwayCallback?) {
            DidiModule.logd(TAG, "IDevAbility registerDevConfigChange() called with: p0 = $p0")
        }

        override fun jumpToHybrid(p0: String?, p1: String?) {
            DidiModule.logd(TAG ,"jumpToHybrid() called with: p0 = $p0, p1 = $p1")
        }

        override fun queryOpenId(): String {
            val openID = ""
            DidiModule.logd(TAG, "IDevAbility queryOpenId() openID:$openID called")
            return openID
        }
    }
}
