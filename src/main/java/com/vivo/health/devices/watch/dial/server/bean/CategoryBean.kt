/*
 * Holds one dial category as sent by the server and converts it into either of two models. One is
 * a DialInfoStoreGroup whose items are converted DialInfo objects, with dialTotal copied into
 * total. The other is a NetDialShopResp that keeps the raw NetDialBaseInfo list as it is.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfoStoreGroup
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialShopResp

/**
 * 表盘分类
 */
@Keep
class CategoryBean(val categoryId: String?, val dialTotal: Int, val categoryName: String?, val dialList: List<NetDialBaseInfo?>?) {

    fun toDialInfoStoreGroup(): DialInfoStoreGroup {
        val netId = this.categoryId
        val javaName = this.categoryName

        // Stays null when dialList is null, so the group then gets a null list rather than an
        // empty one.
        var dialInfo: ArrayList<DialInfo?>? = null

        if(this.dialList != null) {
            val dialInfoL = this.dialList

            dialInfo = ArrayList(dialInfoL!!.size)

            dialInfoL.forEach {
                // Null entries stay as null slots, so the result keeps the size and order of
                // dialList.
                dialInfo.add(it?.toDialInfo())
            }
        }

        val dialStoreGroup = DialInfoStoreGroup(javaName, dialInfo, netId)
        dialStoreGroup.total = dialTotal
        return dialStoreGroup
    }
    fun toNetDialShopResp(): NetDialShopResp {
        val netDialShopResp = NetDialShopResp()
        netDialShopResp.categoryId = categoryId
        netDialShopResp.name = categoryName
        netDialShopResp.items = dialList
        return netDialShopResp
    }
}
