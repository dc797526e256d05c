/*
 * Request body for queryAllDialForStore, naming the product and the page, both 0 by default;
 * toString prints both fields.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

/**
 * 查询请求bean: 表盘商店首页，取产品下所有基本信息
 */
@Keep
class ReqBodyQueryAllDialForStore : BaseReqBodyBean() {
    var productId = 0
    var pageNum = 0

    override fun toString(): String {
        return "ReqBodyQueryAllDialForStore(productId=$productId, pageNum=$pageNum)"
    }


}
