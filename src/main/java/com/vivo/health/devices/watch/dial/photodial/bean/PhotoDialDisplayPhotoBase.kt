package com.vivo.health.devices.watch.dial.photodial.bean

/**
 * Tile of the photo strip: 10 the add tile, 11 a photo.
 */
abstract class PhotoDialDisplayPhotoBase(val itemType: Int)

/** The tile that adds photos. */
object PhotoDialDisplayPhotoAdd : PhotoDialDisplayPhotoBase(10)
