/*
 * Request body for queryDialByCategoryId, giving the product, category and page number; categoryId
 * starts as an empty string and the others at 0.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

@Keep
class ReqBodyQueryDialByCategoryId : BaseReqBodyBean() {

    var productId = 0

    var categoryId: String? = ""

    var pageNum = 0

    override fun toString(): String {
        return "ReqBodyQueryDialByCategoryId(productId=$productId, categoryId=$categoryId, pageNum=$pageNum)"
    }


}
