package com.vivo.health.devices.watch.dial.acgDial.adapter

/**
 * Row with the photo exchange mode of the anime dial: 0 the chosen photo stays, 1 the photos take
 * turns each time the wrist is raised.
 */
class DialACGDisplayExchange(var mode: Int) : DialACGListItemBase() {
    /** 6 selects DialACGExchangeModeHolder in DialACGListAdapter. */
    override fun itemViewType(): Int = 6
}
