/*
 * Row model wrapping one widget configuration, which reports view type 2.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListItemWidget

class DialACGListItemWidget(var widgetConfig: DialCustomV3ListItemWidget) : DialACGListItemBase() {
    override fun itemViewType(): Int {
        return 2
    }
}
