package com.vivo.health.devices.watch.home.dialNotice

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo

/**
 * A notice recommending new dials: its text and the dials it shows.
 */
data class DialInfoNotifyGroup(
    val recommendNotice: String?,
    val dialList: List<DialInfo>
)
