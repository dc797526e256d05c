package com.vivo.health.devices.watch.dial.server.bean

import androidx.annotation.Keep

/**
 * One page of the dial shop's home: the categories with their first dials, and whether more pages
 * follow.
 */
@Keep
class AllDialForStoreResponseBean(
    val pageNum: Int,
    val hasNext: Boolean,
    val categoryList: List<CategoryBean>?
)
