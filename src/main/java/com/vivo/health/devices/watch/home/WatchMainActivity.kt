package com.vivo.health.devices.watch.home

/**
 * State of the watch's main screen shared with the pages it opens: whether the operator's eSIM
 * page (CmccEsActivity) has started the camera for a capture, and whether the capture has
 * returned to it.
 */
class WatchMainActivity {

    companion object {
        @JvmField
        var CMCC_ES_ACTIVITY_START_CAMERA = false

        @JvmField
        var CMCC_ES_ACTIVITY_CAMERA_RETURN = false
    }
}
