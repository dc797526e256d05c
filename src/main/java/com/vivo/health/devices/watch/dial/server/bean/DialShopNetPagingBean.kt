/*
 * Holds one page of shop categories (total, pageSize, shopList) and maps each NetDialShopResp to a
 * DialInfoStoreGroup. It returns null when shopList is null and puts a null slot for each null
 * entry.
 */
package com.vivo.health.devices.watch.dial.server.bean

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfoStoreGroup
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialShopResp

class DialShopNetPagingBean {
    var total = 0
    var pageSize = 0
    var shopList: List<NetDialShopResp?>? = null

    fun toDialInfoStoreGroups(): List<DialInfoStoreGroup?>? {

        var storeGroups: MutableList<DialInfoStoreGroup?>? = null

        this.shopList?.let { c ->
            storeGroups = ArrayList(c.size)

            c.forEach { resp ->
                storeGroups!!.add(resp?.toDialInfoStoreGroup())
            }
        }
        return storeGroups
    }
}
