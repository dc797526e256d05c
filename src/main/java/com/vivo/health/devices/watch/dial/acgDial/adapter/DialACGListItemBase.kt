/*
 * Common parent of adapter rows; itemViewType() selects the row holder.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import java.io.Serializable

abstract class DialACGListItemBase : Serializable {
    abstract fun itemViewType(): Int
}
