package com.vivo.health.devices.watch.dial.photodial.bean

/**
 * A row of the photo dial edit list; type tells the adapter which holder shows it.
 */
abstract class PhotoDialDisplayBaseItem(val type: Int)
