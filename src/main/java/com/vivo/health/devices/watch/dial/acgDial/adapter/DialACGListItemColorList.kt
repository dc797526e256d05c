/*
 * Color row data: elementList feeds the color holder's child list, and type 3 routes it to
 * DialACGListItemColorListHolder.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListElementColor

class DialACGListItemColorList(
    val type: String,
    var current: Int,
    var elementList: List<DialCustomV3ListElementColor>
) : DialACGListItemBase() {

    override fun itemViewType(): Int = 3
}
