package com.vivo.health.devices.watch.dial.nfc.event

/** Progress of downloading the picture crop library and models, e.g. 45 and "45%". */
class NFCSoDownloadEvent(val progress: Int, val progressText: String)
