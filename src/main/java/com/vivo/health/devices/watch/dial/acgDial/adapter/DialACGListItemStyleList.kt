/*
 * Row model for a style picker that holds a type string, the current index, the element styles and
 * a style config, and reports view type 4.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import com.vivo.health.devices.watch.dial.acgDial.model.DialACGListElementStyle
import com.vivo.health.devices.watch.dial.newDial.VHDialStyleConfigModel

class DialACGListItemStyleList(
    val type: String,
    var current: Int,
    var elementList: List<DialACGListElementStyle>,
    var styleConfig: VHDialStyleConfigModel,
) : DialACGListItemBase() {
    override fun itemViewType(): Int {
        return 4
    }
}
