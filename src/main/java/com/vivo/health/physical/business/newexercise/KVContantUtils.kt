package com.vivo.health.physical.business.newexercise

import com.tencent.mmkv.MMKV

/**
 * Values the exercise detail pages share through the default store: the page the user came from
 * (stored by the detail activities under "KVC_PAGE_FROM").
 */
object KVContantUtils {
    private const val KEY_PAGE_FROM = "KVC_PAGE_FROM"

    /** The page the exercise details were opened from, as reported in usage events. */
    @JvmStatic
    fun getPageFrom(): String = MMKV.defaultMMKV().decodeInt(KEY_PAGE_FROM).toString()
}
