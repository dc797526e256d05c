/*
 * Holds one watch's dial update state: its in-progress flag, the dial being updated, and the dials
 * still pending.
 */
package com.vivo.health.devices.watch.dial.bean

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo

class WatchUpdateDialData(
    var deviceId: String? = null,
    var isUpdating: Boolean = false,
    var currentUpdateDialId: Long = -1L,
    var currentUpdateDialFileId: String? = null,
    var needUpdateDialList: List<DialInfo>? = null
)
