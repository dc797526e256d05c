package com.vivo.health.cache

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * A memory cache, reached through ARouter, for data too large to pass between sport screens:
 * an entry is dropped once its timeout has passed.
 */
interface ISportCacheDataProvider : IProvider {
    fun putData(key: String, value: Any, timeoutInMills: Long)

    fun getData(key: String): Any?
}
