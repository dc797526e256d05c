package com.vivo.health.devices.watch.dial.vm

import androidx.lifecycle.ViewModel

/** Base of the photo dial view models. */
open class PhotoDiaBaselViewModel : ViewModel()
