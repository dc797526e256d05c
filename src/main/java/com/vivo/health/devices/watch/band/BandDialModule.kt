/*
 * Registers the decoders for the band-dial answers and for the watch's band-change notice on
 * business 1. It then acknowledges each band change and rebroadcasts its band id through EventBus.
 */
package com.vivo.health.devices.watch.band

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.eventbus.CommonEvent
import com.vivo.health.devices.watch.band.ble.BandChangedRequest
import com.vivo.health.devices.watch.band.ble.BandDialCommand
import com.vivo.health.devices.watch.band.ble.BandDialQueryUnlockedResponse
import com.vivo.health.devices.watch.band.ble.BandDialQueryUsingBandResponse
import com.vivo.health.lib.ble.api.message.CommonResponse
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import org.greenrobot.eventbus.EventBus

/**
 * Band dials on the dial business (1): registers their messages, and when the watch changes band
 * the app hears it as the CommonEvent [EVENT_BAND_CHANGE] with the band id.
 */
class BandDialModule : BaseDeviceModule() {

    override fun onInit() {
        super.onInit()
        // Answers are registered under Message.resCmdId of their request command, so incoming
        // bytes decode to the right class. The set-unlock and sync-extra answers carry only a
        // result code, so CommonResponse serves for both.
        MessageRegister.register(BandDialCommand.BID, Message.resCmdId(BandDialCommand.QUERY_UNLOCKED), BandDialQueryUnlockedResponse::class.java)
        MessageRegister.register(BandDialCommand.BID, Message.resCmdId(BandDialCommand.QUERY_USING_BAND), BandDialQueryUsingBandResponse::class.java)
        MessageRegister.register(BandDialCommand.BID, Message.resCmdId(BandDialCommand.SET_UNLOCK_STATE), CommonResponse::class.java)
        MessageRegister.register(BandDialCommand.BID, Message.resCmdId(BandDialCommand.SYNC_EXTRA_UNLOCKED), CommonResponse::class.java)
        // The band change arrives from the watch as a request. It is therefore registered under
        // plain command 64, not an answer id.
        MessageRegister.register(BandDialCommand.BID, BandDialCommand.BAND_CHANGED, BandChangedRequest::class.java)
    }

    override fun onRcvdMessage(service: IDeviceModuleService?, message: Message?) {
        super.onRcvdMessage(service, message)
        if (message is BandChangedRequest) {
            // Acknowledges with code 0 before posting. With a null service no answer is sent, but
            // the event is still posted.
            service?.sendMessage(CommonResponse.from(message, 0), null)
            // Listeners receive EVENT_BAND_CHANGE with the new band id as its payload.
            EventBus.getDefault().post(CommonEvent(EVENT_BAND_CHANGE, message.bandId))
        }
    }

    companion object {
        const val EVENT_BAND_CHANGE = "com.vivo.health.watch.band.change"
    }
}
