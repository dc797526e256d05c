/*
 * Holds the payload of queryRecommendNotice and offers two conversions. toDialInfoNotifyGroup
 * pairs the notice text with the converted dials and drops null entries. toDialInfoStoreGroup
 * builds a category-style group from categoryName and categoryId and keeps null entries as null
 * slots.
 */
package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfoStoreGroup
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo
import com.vivo.health.devices.watch.home.dialNotice.DialInfoNotifyGroup

@Keep
class DialRecommendNoticeResponseBean(
    private val recommendNotice: String?,
    val dialList: List<NetDialBaseInfo?>?,
    val dialTotal: Int = 0,
    private val categoryName: String? = "--",
    val categoryId: String?
) {
    fun toDialInfoNotifyGroup(): DialInfoNotifyGroup {
        val localRecommendNotice = recommendNotice
        // Never null: an absent or empty dialList gives the notify group an empty list.
        val newDialList = ArrayList<DialInfo>()
        dialList?.let {
            if (dialList.isNotEmpty()) {
                it.forEach { netDialBaseInfo ->
                    run {
                        if (netDialBaseInfo != null) {
                            newDialList.add(netDialBaseInfo.toDialInfo())
                        }
                    }
                }
            }
        }

        return DialInfoNotifyGroup(localRecommendNotice, newDialList)
    }


    fun toDialInfoStoreGroup(): DialInfoStoreGroup {
        val netId = this.categoryId
        // categoryName is "--" only when the constructor is called without it; an explicit null
        // stays null.
        val javaName = this.categoryName

        // Stays null when dialList is null; otherwise it keeps the same size and order.
        var dialInfo: ArrayList<DialInfo?>? = null

        if(this.dialList != null) {
            val dialInfoL = this.dialList

            dialInfo = ArrayList(dialInfoL!!.size)

            dialInfoL.forEach {
                dialInfo.add(it?.toDialInfo())
            }
        }

        val dialStoreGroup = DialInfoStoreGroup(javaName, dialInfo, netId)
        return dialStoreGroup
    }

}
