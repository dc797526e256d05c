/*
 * Command numbers and MsgPack messages for band dials on business 1. The phone queries unlocked
 * dials and the worn band, and sets unlock states. The watch reports band changes. Each annotated
 * field's order value fixes its place in the encoded message.
 */
package com.vivo.health.devices.watch.band.ble

import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.Request
import com.vivo.health.lib.ble.api.message.Response

/**
 * Messages of the band dials (dials a watch band unlocks), part of the dial business (1).
 */
object BandDialCommand {
    /**
     * Requests use these numbers directly, and answers use Message.resCmdId of the same number.
     */
    const val BID = 1
    const val QUERY_UNLOCKED = 60
    const val QUERY_USING_BAND = 61
    const val SET_UNLOCK_STATE = 62
    const val SYNC_EXTRA_UNLOCKED = 63
    const val BAND_CHANGED = 64
}

/** Asks the ids of the band dials the watch has unlocked. */
@MsgPackData
class BandDialQueryUnlockedRequest : Request() {
    override fun toPayload(): ByteArray = ByteArray(0)
    override fun getBusinessId(): Int = BandDialCommand.BID
    override fun getCommandId(): Int = BandDialCommand.QUERY_UNLOCKED
}

/**
 * Decoded through BandDialModule's registration under resCmdId(60).
 */
@MsgPackData
class BandDialQueryUnlockedResponse : Response() {
    /**
     * Starts empty, so an answer without ids reads as no dials rather than null.
     */
    @JvmField
    @MsgPackFieldOrder(order = 100)
    var dialIds: IntArray = IntArray(0)

    override fun parsePayload(payload: ByteArray?) {}
    override fun getBusinessId(): Int = BandDialCommand.BID
    override fun getCommandId(): Int = Message.resCmdId(BandDialCommand.QUERY_UNLOCKED)
}

/** Asks the band the watch wears now. */
@MsgPackData
class BandDialQueryUsingBandRequest : Request() {
    override fun toPayload(): ByteArray = ByteArray(0)
    override fun getBusinessId(): Int = BandDialCommand.BID
    override fun getCommandId(): Int = BandDialCommand.QUERY_USING_BAND
}

@MsgPackData
class BandDialQueryUsingBandResponse : Response() {
    @JvmField
    @MsgPackFieldOrder(order = 100)
    var bandId: Int = 0

    override fun parsePayload(payload: ByteArray?) {}
    override fun getBusinessId(): Int = BandDialCommand.BID
    override fun getCommandId(): Int = Message.resCmdId(BandDialCommand.QUERY_USING_BAND)
}

/** Locks (0) or unlocks (1) band dials on the watch, or adds unlocked ones (sync). */
@MsgPackData
class BandDialIdsRequest() : Request() {
    /**
     * Defaults to SET_UNLOCK_STATE. The secondary constructor replaces it, for example with
     * SYNC_EXTRA_UNLOCKED, and getCommandId returns it.
     */
    private var commandId: Int = BandDialCommand.SET_UNLOCK_STATE

    @JvmField
    @MsgPackFieldOrder(order = 100)
    var dialIds: IntArray = IntArray(0)

    /**
     * For SET_UNLOCK_STATE: 0 locks the listed dials, 1 unlocks them.
     */
    @JvmField
    @MsgPackFieldOrder(order = 200)
    var state: Int = 0

    /**
     * BandDialIdsRequest(BandDialCommand.SET_UNLOCK_STATE, intArrayOf(3, 5), 1) asks to unlock
     * dials 3 and 5. The answer decodes as CommonResponse under resCmdId(62).
     */
    constructor(commandId: Int, dialIds: IntArray, state: Int) : this() {
        this.commandId = commandId
        this.dialIds = dialIds
        this.state = state
    }

    override fun toPayload(): ByteArray = ByteArray(0)
    override fun getBusinessId(): Int = BandDialCommand.BID
    override fun getCommandId(): Int = commandId
}

/** The watch tells the band it now wears. */
@MsgPackData
class BandChangedRequest : Request() {
    /**
     * The band the watch now wears. BandDialModule forwards it in the band-change event.
     */
    @JvmField
    @MsgPackFieldOrder(order = 100)
    var bandId: Int = 0

    override fun toPayload(): ByteArray = ByteArray(0)
    override fun getBusinessId(): Int = BandDialCommand.BID
    override fun getCommandId(): Int = BandDialCommand.BAND_CHANGED
}
