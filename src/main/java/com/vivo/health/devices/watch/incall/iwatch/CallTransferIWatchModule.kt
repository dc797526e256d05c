/*
 * Keeps a phone-side call transfer registration in step with a connected Apple Watch. Connection
 * callbacks on the module instance decide when to register or unregister. The companion methods do
 * the actual calls to CallTransferManager, always under business id 11. External callers such as
 * IWatchEventManager reach those methods through markCallTransferState. enableCallTransferIfOpen
 * first checks the switch persisted by CallTransferSwitchUtil. Events coming back from
 * CallTransferManager update the process-wide inIWatchCall flag.
 */
package com.vivo.health.devices.watch.incall.iwatch

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.vivo.calltransfer.CallTransferManager
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.DeviceType
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.devices.control.IDevice
import com.vivo.framework.devices.control.state.ConnState
import com.vivo.health.utils.log.LogUtils
import java.lang.ref.WeakReference

/**
 * @Desc : 用于打开通话转接设备
 */
class CallTransferIWatchModule(context: Context) : BaseDeviceModule() {

    companion object {
        private const val TAG = "CallTransferIWatchModule"
        /**
         * Lives in the companion, so it is one value shared by every module instance; it is
         * written only through setInIWatchCall.
         */
        private var inIWatchCall: Boolean = false

        fun setInIWatchCall(iWatchCall: Boolean) {
            inIWatchCall = iWatchCall
        }

        /**
         * Receives every event from the registration made in enableCallTransfer. Only
         * "event_call_transfer_info" updates state; any other action is just logged.
         */
        private fun onCallTransferEvent(action: String?, bundle: Bundle) {
            if (TextUtils.equals(action, "event_call_transfer_info")) {
                val callState = bundle.getInt("call_state")//通话状态
                val isCallTransfer = bundle.getBoolean("call_transfer_state", false)//通话转接是否开启
                val businessType = bundle.getInt("call_transfer_business")//业务类型
                val remoteDevId = bundle.getString("call_transfer_device")
                // The flag becomes true only for business type 1. For example, 1 gives true, while
                // 0 or a missing key gives false, because Bundle.getInt defaults to 0.
                setInIWatchCall(businessType == 1)
                LogUtils.d(TAG, "onCallTransferEvent: callState $callState, isCallTransfer $isCallTransfer, " +
                        "cTransferBusinessType $businessType, cTransferRemoteDevId $remoteDevId")
            } else if (TextUtils.equals(action, "event_call_transfer_info")) {
                val code = bundle.getInt("code")
                val reason = bundle.getString("reason")
                LogUtils.d(TAG, "onCallTransferEvent: code $code, reason $reason")
            }else {
                LogUtils.d(TAG, "onCallTransferEvent: event $action")
            }
        }

        /**
         * 关闭通话转接
         */
        private fun closeCallTransfer(context: Context) {
            // Unregisters with the same business id 11 used in enableCallTransfer, so both sides
            // refer to the same registration.
            CallTransferManager.getInstance()
                .unregister(
                    context,
                    11
                )
            LogUtils.d(TAG, "closeCallTransfer")
        }

        /**
         * The stored switch defaults to false, so nothing is registered until something has
         * written true to it.
         */
        fun enableCallTransferIfOpen(deviceId: String, context: Context) {
            //如果通话转接开关没有打开，则return
            if (!CallTransferSwitchUtil.isCallTransferEnabled()) return
            enableCallTransfer(deviceId, context)
        }

        private fun enableCallTransfer(deviceId: String, context: Context) {
            // Registers for deviceId under business id 11 and forwards every callback to
            // onCallTransferEvent. This path does not check the stored switch.
            CallTransferManager.getInstance()
                .register(
                    context,
                    11,
                    deviceId,
                    52000, null
                ) { action,bundle ->
                    onCallTransferEvent(action, bundle)
                }
            LogUtils.d(TAG, "enableCallTransfer")
        }

        /**
         * Unlike enableCallTransferIfOpen, isOpen == true registers no matter what the stored
         * switch holds, and neither branch writes the switch.
         */
        fun markCallTransferState(deviceId: String, context: Context, isOpen: Boolean) {
            LogUtils.d(TAG, "markCallTransferState: $isOpen")
            if (isOpen) {
                enableCallTransfer(deviceId, context)
            } else {
                closeCallTransfer(context)
            }
        }

    }

    /**
     * Held weakly so the module does not keep the context alive; once it is collected, connect and
     * disconnect skip the transfer calls.
     */
    var contextRef = WeakReference(context)

    override fun onConnected(iDeviceModuleService: IDeviceModuleService?, connectInfo: ConnectInfo?) {
        super.onConnected(iDeviceModuleService, connectInfo)
        LogUtils.d(TAG, "onConnected")
        val deviceInfo = OnlineDeviceManager.getDeviceInfo()
        // Only devices whose type matches APPLE_WATCH are handled; any other connected device
        // leaves call transfer untouched.
        if (deviceInfo.device_type == DeviceType.APPLE_WATCH.code) {
            //如果是第一次绑定，则默认打开
            if (connectInfo != null && connectInfo.firstBind) {
                LogUtils.d(TAG, "is first bind")
                // Written before enableCallTransferIfOpen reads the switch, so a first bind
                // registers right away.
                CallTransferSwitchUtil.setCallTransferEnabled(true)
            }
            contextRef.get()?.let { context ->
                val deviceId = deviceInfo.deviceId
                enableCallTransferIfOpen(deviceId, context)
            }
        }
    }

    override fun onDisconnected(iDeviceModuleService: IDeviceModuleService?, iDevice: IDevice?, errorCode: Int) {
        super.onDisconnected(iDeviceModuleService, iDevice, errorCode)
        if (iDevice != null) {
            val state: ConnState? = iDevice.getConnState()
            if (state != null) {
                // Only a connection state whose reason equals 1 unregisters; every other
                // disconnect leaves the registration in place.
                if (state.reason == 1) {
                   LogUtils.d(TAG, "onConnected UnBind")
                    contextRef.get()?.let {
                        closeCallTransfer(it)
                    }
                }
            }
        }
    }

}
