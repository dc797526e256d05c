package com.vivo.health.devices.watch.dial.generic.model

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/**
 * One dial as a list shows it: its info, the outline to draw, whether it is the current one, and
 * the preview image path.
 */
data class DialGenericDisplayWrapper(
    val info: DialInfo,
    val shape: DialShapeType,
    val selected: Boolean,
    val preview: String?
)
