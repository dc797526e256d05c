/*
 * Bridges business 19 messages between the watch and phone-side services: it answers the watch's
 * data queries and pushes the phone's voice timbre choices to it. register() must run first so
 * that incoming bytes decode into the request and response classes; the framework then drives
 * onConnected, onRcvdMessage and onDisconnected. The JSON params of a query request go through
 * parseQueryParams to IModulePhysical, and the results come back to the watch as a
 * BlueXiaoVResponse. Timbre data is sent on connect and again on each
 * WatchGlobalTimbreSelectEvent, which arrives only while the EventBus registration lasts between
 * connect and disconnect.
 */
package com.vivo.health.devices.watch.audio

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.devices.control.IDevice
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.watch.audio.ble.AudioBleConstants
import com.vivo.health.devices.watch.audio.ble.BlueXiaoVRequest
import com.vivo.health.devices.watch.audio.ble.BlueXiaoVResponse
import com.vivo.health.devices.watch.audio.ble.BlueXiaoVTimbreRequest
import com.vivo.health.lib.ble.api.message.CommonResponse
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.physical.IModulePhysical
import com.vivo.health.lib.router.physical.QueryData
import com.vivo.health.lib.router.physical.QueryParamsForWatch
import com.vivo.health.lib.router.sport.IModuleSport
import com.vivo.health.lib.router.sport.IVoiceBeanCallback
import com.vivo.health.lib.router.sport.VoiceToneBean
import com.vivo.health.lib.router.sport.WatchGlobalTimbreSelectEvent
import com.vivo.health.utils.SystemUtils
import com.vivo.health.utils.log.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object BlueXiaoVModule : BaseDeviceModule() {

    private const val TAG = "BlueXiaoVModule"

    @JvmStatic
    fun register() {
        // Maps business 19, command 16 to the query request and command 17 to the timbre request;
        // each pairs with a response id from AudioBleConstants, and the timbre reply decodes as a
        // plain CommonResponse.
        MessageRegister.register(19, 16, BlueXiaoVRequest::class.java)
        MessageRegister.register(19, AudioBleConstants.RESPONSE_BLUE_XIAO_V, BlueXiaoVResponse::class.java)

        MessageRegister.register(19, 17, BlueXiaoVTimbreRequest::class.java)
        MessageRegister.register(19, AudioBleConstants.RESPONSE_BLUE_XIAO_V_TIMBRE, CommonResponse::class.java)
    }

    override fun getName(): String {
        return TAG
    }

    override fun onInit() {
        super.onInit()
    }

    override fun onConnected(service: IDeviceModuleService?, status: ConnectInfo?) {
        super.onConnected(service, status)
        // Sends the current timbres once per connection, before the subscription below starts
        // forwarding later changes.
        syncTimbre()
        // EventBus throws if an object that is already registered registers again, so the check
        // lets repeated connects pass, and the lock keeps the check and the register together
        // against a racing disconnect.
        synchronized(this) {
            if (EventBus.getDefault().isRegistered(this).not()) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onDisconnected(service: IDeviceModuleService?, errorCode: Int) {
        super.onDisconnected(service, errorCode)
        // Stops timbre change events while no watch is connected; it takes the same lock as
        // onConnected so the check and the unregister stay together.
        synchronized(this) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    override fun onRcvdMessage(service: IDeviceModuleService?, message: Message) {
        super.onRcvdMessage(service, message)
        LogUtils.d(TAG, "onRcvdMessage:${message}")
        // Only the data query request is handled here; every other message gets no handling beyond
        // the base class call.
        if (message is BlueXiaoVRequest) {
            val blueXiaoVRequestParamsStr = message.params
            // Every path below sends exactly one reply: code -1 with an empty list as JSON when
            // there is nothing to query or nothing is found, and code 0 with the JSON of the
            // results otherwise.
            if (TextUtils.isEmpty(blueXiaoVRequestParamsStr)) {
                LogUtils.e(TAG, "blueXiaoVRequestParamsStr is empty")
                val blueXiaoVResponse = BlueXiaoVResponse()
                blueXiaoVResponse.code = -1
                blueXiaoVResponse.data = GsonTool.toJson(ArrayList<QueryData>())
                DeviceModuleService.getInstance().sendMessage(blueXiaoVResponse, null)
                return
            }
            // Malformed JSON also yields an empty list here, so it gets the same -1 reply as
            // missing params.
            val blueXiaoVRequestParamsListForWatch: List<QueryParamsForWatch>? = blueXiaoVRequestParamsStr?.let { BlueXiaoVModule.parseQueryParams(it) }
            if (!Utils.isEmpty(blueXiaoVRequestParamsListForWatch)) {
                // The physical data module is looked up through ARouter on each request; if no
                // implementation is found, the call chain yields null instead of calling
                // queryDataForWatch.
                val queryDatas =
                    ARouter.getInstance().navigation(IModulePhysical::class.java)?.queryDataForWatch(blueXiaoVRequestParamsListForWatch)
                val blueXiaoVResponse = BlueXiaoVResponse()
                if (Utils.isEmpty(queryDatas)) {
                    blueXiaoVResponse.code = -1
                    blueXiaoVResponse.data = GsonTool.toJson(ArrayList<QueryData>())
                } else {
                    blueXiaoVResponse.code = 0
                    blueXiaoVResponse.data = GsonTool.toJson(queryDatas)
                }
                DeviceModuleService.getInstance().sendMessage(blueXiaoVResponse, null)
            } else {
                LogUtils.e(TAG, "blueXiaoVRequestParamsStr is empty")
                val blueXiaoVResponse = BlueXiaoVResponse()
                blueXiaoVResponse.code = -1
                blueXiaoVResponse.data = GsonTool.toJson(ArrayList<QueryData>())
                DeviceModuleService.getInstance().sendMessage(blueXiaoVResponse, null)
            }
        }
    }

    /**
     * Reads a JSON array of QueryParamsForWatch and never throws or returns null: if parsing
     * throws or yields null, the result is an empty list, so input such as "x" ends in the catch
     * and returns an empty list.
     */
    fun parseQueryParams(requestStr: String): List<QueryParamsForWatch> {
        return try {
            val params = GsonTool.fromJsonList(requestStr, Array<QueryParamsForWatch>::class.java)
            LogUtils.d(TAG, "$params")
            return params?.toList() ?: ArrayList()
        } catch (e: Exception) {
            LogUtils.e(TAG, e.message)
            ArrayList()
        }
    }

    /**
     * Runs on an EventBus background thread, so the timbre query and send stay off the posting
     * thread; the event's contents are ignored and the full current set is sent again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onTimbreChange(watchGlobalTimbreSelectEvent: WatchGlobalTimbreSelectEvent?) {
        LogUtils.d(TAG, "[onTimbreChange]")
        syncTimbre()
    }

    fun syncTimbre() {
        LogUtils.d(TAG, "[syncTimbre]")
        // Sends nothing unless the watch reports business 19 support version 13 or higher, the
        // phone is a vivo phone and Utils.isTargetOS(15F) holds; a watch at version 12, for
        // example, gets no timbre message at all.
        if (OnlineDeviceManager.getBidSupportVersion(
                19
            ) >= 13 && SystemUtils.isVivoPhone() && Utils.isTargetOS(15F)
        ) {
            BusinessManager.getService(IModuleSport::class.java)?.queryVoiceInfo(object : IVoiceBeanCallback {
                override fun onSuccess(voiceInfo: HashMap<String, VoiceToneBean>?) {
                    // Code 0 with one TimbreInfo per map entry, whose key becomes requestId; a
                    // null or empty map still sends code 0 with an empty list.
                    val request = BlueXiaoVTimbreRequest()
                    request.timbreInfoList = ArrayList()
                    request.code = 0
                    voiceInfo?.forEach { (requestId, voiceToneBean) ->
                        val timbreInfo = BlueXiaoVTimbreRequest.TimbreInfo()
                        timbreInfo.requestId = requestId
                        timbreInfo.timbreId = voiceToneBean.getTimbreId()
                        timbreInfo.engineId = voiceToneBean.getEngineId()
                        request.timbreInfoList.add(timbreInfo)
                    }
                    DeviceModuleService.getInstance().sendMessage(request, null)
                }

                override fun onFail() {
                    // Failure sends code 1 with an empty list, so the watch gets an answer either
                    // way.
                    val request = BlueXiaoVTimbreRequest()
                    request.timbreInfoList = ArrayList()
                    request.code = 1
                    DeviceModuleService.getInstance().sendMessage(request, null)
                }
            })
        }
    }
}
