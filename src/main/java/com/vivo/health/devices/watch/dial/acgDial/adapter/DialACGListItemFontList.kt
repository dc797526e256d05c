/*
 * Font row data: elements plus the font config handed to the font adapter on each bind. Type 8
 * routes it to DialACGListItemFontHolder.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import com.vivo.health.devices.watch.dial.acgDial.model.DialACGListElementFont
import com.vivo.health.devices.watch.dial.newDial.VHDialFontConfigModel

class DialACGListItemFontList(
    val type: String,
    var current: Int,
    var elementList: List<DialACGListElementFont>,
    var fontConfig: VHDialFontConfigModel

) : DialACGListItemBase() {
    override fun itemViewType(): Int {
        // TODO 数字定义成常量
        return 8
    }
}
