/*
 * Request body for queryDialByDialId, carrying the dial id, the product and an optional language
 * that stays null unless set.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

@Keep
class ReqBodyQueryDialByDialId : BaseReqBodyBean() {

    var dialId: Long = 0

    var language: String? = null

    var productId = 0

    override fun toString(): String {
        return "ReqBodyQueryDialByDialId(dialId=$dialId, language=$language)"
    }


}
