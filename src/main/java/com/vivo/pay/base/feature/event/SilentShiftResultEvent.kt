package com.vivo.pay.base.feature.event

/**
 * One card of the silent shift-in has been moved in (result true) or has failed: its module (101
 * door cards, 102 bus cards), applet id and move type.
 */
data class SilentShiftResultEvent(
    val moduleType: Int,
    val aid: String?,
    val result: Boolean,
    val moveType: String?
)
