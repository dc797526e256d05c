/*
 * Empty request on business 41, command 10, asking the watch for its install settings. The watch's
 * answer decodes as QueryInstallInfoResponse under the derived answer command id.
 */
package com.vivo.health.devices.watch.app.v2.ble

import com.vivo.health.devices.watch.app.v2.AppBleProtocolV2
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.message.Request

/**
 * Asks the watch for its install settings.
 */
@MsgPackData
class QueryInstallInfoRequest : Request() {

    override fun toPayload(): ByteArray = ByteArray(0)

    override fun getBusinessId(): Int = AppBleProtocolV2.BID

    override fun getCommandId(): Int = AppBleProtocolV2.QUERY_INSTALL_INFO
}
