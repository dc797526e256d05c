package com.vivo.health.care.utils

import com.vivo.framework.track.TrackerHelper
import com.vivo.framework.track.TrackerUtil

/**
 * Usage events of the family care screens.
 */
object HealthCareTracker {
    private const val EVENT_REQUEST_PANEL_CLICK = "A89|10316|2|10"

    /**
     * A tap on an entry of the family request panel: type is the kind of request (share or ask),
     * entry the way chosen ("1" scan, "2" account, "4" XTC watch, or a family member).
     */
    fun trackRequestPanelClick(type: String, entry: String) {
        val params = TrackerHelper.ParamBuilder()
            .withType(type)
            .withParam("entry", entry)
            .build()
        TrackerUtil.onSingleEvent(EVENT_REQUEST_PANEL_CLICK, params)
    }
}
