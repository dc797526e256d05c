package com.vivo.health.devices.watch.app.v2

import com.vivo.health.lib.ble.api.message.Message

/**
 * Commands of the watch app store (business 41).
 */
object AppBleProtocolV2 {
    const val BID = 41

    /** The watch reports an app it installed or removed. */
    const val INSTALL_INFO = 9

    /** The phone asks for the install settings of the watch. */
    const val QUERY_INSTALL_INFO = 10

    @JvmField
    val QUERY_INSTALL_INFO_RES = Message.resCmdId(QUERY_INSTALL_INFO)

    /** The phone sets the install settings of the watch. */
    const val SET_INSTALL_INFO = 11
}
