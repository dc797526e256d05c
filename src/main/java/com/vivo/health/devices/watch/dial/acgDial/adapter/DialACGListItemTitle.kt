/*
 * Heading row model with an optional value text that reports view type 0.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

/**
 * 章节大标题
 */
class DialACGListItemTitle(val title: String, val showValue: Boolean, var value:String = "") : DialACGListItemBase()  {

    override fun itemViewType(): Int {
        return 0
    }
}
