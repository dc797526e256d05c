/*
 * One traffic record holding a URL, size, time and foreground and screen-off flags, ordered
 * largest size first.
 */
package com.vivo.framework.traffic

data class TrafficInfo(
    val url: String,
    val size: Long,
    val time: Long,
    val isEnterForgroundState: Boolean,
    val isScreenOff: Boolean
) : Comparable<TrafficInfo> {

    /**
     * Larger size sorts first, and ties fall back to URL order. In a TreeSet, two records with
     * equal size and URL count as one even if their time or flags differ.
     */
    override fun compareTo(other: TrafficInfo): Int {
        return when {
            this.size > other.size -> -1
            this.size < other.size -> 1
            else -> this.url.compareTo(other.url)
        }
    }
}
