package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

/**
 * Body of queryDialListByDialIds: several dials of one product at once.
 */
@Keep
class ReqBodyQueryDialListByDialIds : BaseReqBodyBean() {
    var dialIds: List<Long> = emptyList()

    var productId = 0

    override fun toString(): String {
        return "ReqBodyQueryDialListByDialIds(dialIds=$dialIds, productId=$productId)"
    }
}
