/*
 * Holds one page of a category's dials from queryDialByCategoryId and turns it into a
 * DialInfoStoreGroup. The group is built with an empty name and id, and its total is the overall
 * dialTotal, not dialPageSize.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfoStoreGroup
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo

@Keep
class CategoryDialListResponseBean(val dialTotal: Int/*总条目数*/, val dialPageSize: Int /*当前页返回的数据条目数*/, val dialList: List<NetDialBaseInfo?>?) {

    fun toDialInfoStoreGroupList(): DialInfoStoreGroup? {
        val netId = ""
        val javaName = ""

        // Null when dialList is null; otherwise there is one slot per entry, with null entries
        // kept as null.
        var dialInfo: ArrayList<DialInfo?>? = null

        if(this.dialList != null) {
            val dialInfoL = this.dialList

            dialInfo = ArrayList(dialInfoL!!.size)

            dialInfoL.forEach {
                dialInfo.add(it?.toDialInfo())
            }
        }

        val dialStoreGroup = DialInfoStoreGroup(javaName, dialInfo, netId)
        dialStoreGroup.total = dialTotal
        return dialStoreGroup
    }
}
