package com.vivo.framework.analyze

import com.vivo.framework.track.TrackerUtil

/**
 * Reports failures of the health data paths (cloud upload, dynamic library loading, dial
 * install and download, watch sport sync) as one tracking event; each report is also logged.
 * The "scene" parameter names the path, "type" the business code inside it.
 */
object HealthDataErrorReporter {
    private const val TAG = "HealthDataErrorReporter"

    /** Tracking event id of a health data failure. */
    const val EVENT_HEALTH_DATA_ERROR = "A89|10600"

    const val SCENE_UPLOAD = "upload"
    const val SCENE_LIB_LOAD = "lib_load"
    const val SCENE_DIAL = "dial"
    const val SCENE_SPORT_SYNC = "sport_sync"

    @JvmStatic
    fun reportUploadDataError(syncType: Int, code: Int, msg: String) {
        report(SCENE_UPLOAD, syncType.toString(), code, msg)
    }

    @JvmStatic
    fun reportLibLoadError(errorName: String) {
        report(SCENE_LIB_LOAD, errorName, -1, errorName)
    }

    @JvmStatic
    fun reportDialError(businessCode: Int, code: Int, msg: String) {
        report(SCENE_DIAL, businessCode.toString(), code, msg)
    }

    @JvmStatic
    fun reportSportDataSyncError(code: Int, msg: String) {
        report(SCENE_SPORT_SYNC, "", code, msg)
    }

    private fun report(scene: String, type: String, code: Int, msg: String) {
        HealthDataLogger.loge(TAG, "scene=$scene type=$type code=$code msg=$msg")
        val params = HashMap<String, String>()
        params["scene"] = scene
        params["type"] = type
        params["code"] = code.toString()
        params["msg"] = msg
        TrackerUtil.onSingleEvent(EVENT_HEALTH_DATA_ERROR, params)
    }
}
