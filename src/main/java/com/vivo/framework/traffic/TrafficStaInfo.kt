/*
 * Mutable total for one URL, with its records kept in a TreeSet ordered largest size first.
 */
package com.vivo.framework.traffic

import java.util.TreeSet

class TrafficStaInfo(
    var url: String = "",
    var size: Long = 0L,
    val detailInfo: TreeSet<TrafficInfo> = TreeSet()
)
