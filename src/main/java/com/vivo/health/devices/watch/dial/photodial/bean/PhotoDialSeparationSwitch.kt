package com.vivo.health.devices.watch.dial.photodial.bean

/**
 * Row with the switch for separating the subject of the photo from its background.
 */
class PhotoDialSeparationSwitch(
    val isSupported: Boolean,
    var isOpen: Boolean
) : PhotoDialDisplayBaseItem(13)
