package com.vivo.health.devices.watch.dial.photodial.bean

/**
 * Posted on the event bus after a photo was added to (or failed to be added to) the photo dial, so
 * that open photo dial screens reload their albums.
 */
class AddPhotoEvent
