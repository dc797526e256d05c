/*
 * Connects the phone's find-watch and find-phone features to the watch over BLE. On init it
 * registers each command id with the class that decodes it, then starts the business layer. Device
 * connect and disconnect events go to one connection-state listener. Certain incoming watch
 * requests get an automatic reply, and every received message's command id goes to one
 * notification listener. Outgoing find-watch start and stop and stop-ring requests are wrapped in
 * RxJava Singles that get the BLE client each time they are subscribed.
 */
package com.vivo.health.devices.watch.find.ble

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.DeviceModuleService
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.devices.watch.find.business.FindControlBusiness
import com.vivo.health.devices.watch.find.business.IFindConnectionState
import com.vivo.health.devices.watch.find.business.IFindNotification
import com.vivo.health.devices.watch.find.entity.reponse.FindPhoneStartResp
import com.vivo.health.devices.watch.find.entity.reponse.FindPhoneStopResp
import com.vivo.health.devices.watch.find.entity.reponse.FindPhoneStopRingResp
import com.vivo.health.devices.watch.find.entity.reponse.FindWatchFoundResp
import com.vivo.health.devices.watch.find.entity.reponse.FindWatchStartResp
import com.vivo.health.devices.watch.find.entity.reponse.FindWatchStopResp
import com.vivo.health.devices.watch.find.entity.request.FindPhoneStartReq
import com.vivo.health.devices.watch.find.entity.request.FindPhoneStopReq
import com.vivo.health.devices.watch.find.entity.request.FindPhoneStopRingReq
import com.vivo.health.devices.watch.find.entity.request.FindWatchFoundReq
import com.vivo.health.devices.watch.find.entity.request.FindWatchStartReq
import com.vivo.health.devices.watch.find.entity.request.FindWatchStopReq
import com.vivo.health.lib.ble.api.IResponseCallback
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.lib.ble.api.message.Response
import io.reactivex.Single

open class FindBleHelper: BaseDeviceModule() {
    /** The module registered with the device service; the Sub* modules are further instances. */
    companion object INSTANCE : FindBleHelper()

    /**
     * Each listener has a single slot, so a later setter call replaces the earlier one; until one
     * is set, events are dropped.
     */
    private var notification: IFindNotification? = null
    private var connectionState: IFindConnectionState? = null

    /**
     * Registration must happen before messages arrive, otherwise incoming bytes for these ids have
     * no class to decode into.
     */
    override fun onInit() {
        // 13: find-watch messages
        MessageRegister.register(
            13,
            Message.resCmdId(1),
            FindWatchStartResp::class.java
        )
        MessageRegister.register(
            13,
            Message.resCmdId(2),
            FindWatchStopResp::class.java
        )
        // Messages the watch sends unprompted are registered under their plain command id, while
        // replies the phone waits for use Message.resCmdId.
        MessageRegister.register(
            13,
            3,
            FindWatchFoundReq::class.java
        )

        // 11: find-phone messages
        MessageRegister.register(
            11,
            1,
            FindPhoneStartReq::class.java
        )
        MessageRegister.register(
            11,
            2,
            FindPhoneStopReq::class.java
        )
        MessageRegister.register(
            11,
            Message.resCmdId(3),
            FindPhoneStopRingResp::class.java
        )

        // Runs only after every message type is registered, so the business layer starts with
        // decoding already in place.
        FindControlBusiness.init()
    }

    override fun onConnected(service: IDeviceModuleService?, info: ConnectInfo?) {
        // Reports 0 on connect and -2 on disconnect; the disconnect reason is not passed on.
        connectionState?.onConnectionStateChanged(0)
    }

    override fun onDisconnected(service: IDeviceModuleService?, reason: Int) {
        connectionState?.onConnectionStateChanged(-2)
    }

    override fun onRcvdMessage(service: IDeviceModuleService?, message: Message?) {
        if (message != null) {
            // The auto-reply goes out before listeners are told, and message types with no reply
            // still reach the notification below.
            when (message) {
                is FindWatchFoundReq -> replyFindWatchFound()
                is FindPhoneStopReq -> replyFindPhoneStop()
                is FindPhoneStartReq -> replyFindPhoneStart()
                else -> Unit
            }
            // Only the command id is forwarded, not the decoded message, so listeners cannot read
            // payload fields.
            notification?.onNotification(message.commandId)
        }
    }

    fun setNotification(notification: IFindNotification) {
        this.notification = notification
    }

    fun setConnectionState(connectionState: IFindConnectionState) {
        this.connectionState = connectionState
    }

    /**
     * Nothing is sent until the Single is subscribed, and each subscription sends a new request.
     */
    fun startFindWatch(): Single<FindWatchStartResp> {
        return Single.create {
            // With no client the Single fails at once instead of waiting for a callback.
            val client = getBleClient() ?: return@create it.onError(Exception("no device client"))
            client.sendMessage(FindWatchStartReq(), object : IResponseCallback {
                override fun onFailure(code: Int) {
                    // The BLE failure code becomes the exception message, so code 5 gives message
                    // "5".
                    it.onError(Exception(code.toString()))
                }

                override fun onResponse(response: Response?) {
                    val resp = response as? FindWatchStartResp

                    // A null response or one of another type still counts as success, with a
                    // default-constructed response object.
                    it.onSuccess(resp ?: FindWatchStartResp())
                }
            })
        }
    }

    fun stopFindWatch(): Single<FindWatchStopResp> {
        return Single.create {
            val client = getBleClient() ?: return@create it.onError(Exception("no device client"))
            client.sendMessage(FindWatchStopReq(), object : IResponseCallback {
                override fun onFailure(code: Int) {
                    it.onError(Exception(code.toString()))
                }

                override fun onResponse(response: Response?) {
                    val resp = response as? FindWatchStopResp

                    it.onSuccess(resp ?: FindWatchStopResp())
                }
            })
        }
    }

    fun stopFindPhoneRing(): Single<FindPhoneStopRingResp> {
        return Single.create {
            // Follows the same callback mapping as startFindWatch: failure code becomes the error
            // message, and a missing or other response gives a default object.
            getBleClient()?.sendMessage(FindPhoneStopRingReq(), object : IResponseCallback {
                override fun onFailure(code: Int) {
                    it.onError(Exception(code.toString()))
                }

                override fun onResponse(response: Response?) {
                    val resp = response as? FindPhoneStopRingResp

                    it.onSuccess(resp ?: FindPhoneStopRingResp())
                }
            })
        }
    }

    /**
     * Replies are sent with a null callback, so neither delivery nor failure is observed.
     */
    private fun replyFindWatchFound() {
        getBleClient()?.sendMessage(FindWatchFoundResp(), null)
    }

    private fun replyFindPhoneStart() {
        getBleClient()?.sendMessage(FindPhoneStartResp(), null)
    }

    private fun replyFindPhoneStop() {
        getBleClient()?.sendMessage(FindPhoneStopResp(), null)
    }

    /**
     * Looked up on every call, so a client that appears or goes away after init is picked up.
     */
    private fun getBleClient() = DeviceModuleService.getInstance().client

}
