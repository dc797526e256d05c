package com.vivo.health.devices.watch.dial.newDial.element.model

import androidx.annotation.Keep

/**
 * A time size of a photo dial layout. A dynamic element takes its size from each photo (with
 * dynamicDefault when there is no photo); a fixed one always uses timeSize. defaultImageName is the
 * time position used without a photo.
 */
@Keep
class VHTimeSizeDialElement : VHBaseDialElement() {
    var isDynamic: Boolean = false
    var timeSize: String? = null
    var dynamicDefault: String? = null
    var defaultImageName: String? = null
}
