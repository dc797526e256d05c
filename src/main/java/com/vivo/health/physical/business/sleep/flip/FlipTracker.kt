package com.vivo.health.physical.business.sleep.flip

import com.vivo.framework.track.TrackerUtil

/**
 * Usage events of the sleep aid pages.
 */
object FlipTracker {
    private const val EVENT_HYPNOTIC_MUSIC_TIMED_CLOSE = "A89|10560|2|10"

    /**
     * A choice in the sleep music timer: sourceId is the music's source, btnName the choice (2 to 7
     * the timer rows, 8 cancel).
     */
    @JvmStatic
    fun hypnoticMusicTimedClose(sourceId: String, btnName: String) {
        TrackerUtil.onSingleEvent(
            EVENT_HYPNOTIC_MUSIC_TIMED_CLOSE,
            mapOf("source_id" to sourceId, "btn_name" to btnName)
        )
    }
}
