/*
 * Stateless singleton row of type 7; readResolve returns the single instance after
 * deserialization.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

/**
 * 底部空间
 */
object DialACGListItemSpace : DialACGListItemBase() {

    override fun itemViewType(): Int = 7

    @Suppress("UnusedPrivateMember")
    private fun readResolve(): Any = DialACGListItemSpace
}
