/*
 * Keeps the latest body temperature reading in a multi-process MMKV store, both as a parcelable
 * TemperatureBean and as three separately written fields; clear removes every key in this store.
 */
package com.vivo.framework.health

import com.tencent.mmkv.MMKV
import com.vivo.framework.bean.health.TemperatureBean

object HealthCareMMKVUtils {
    private val kv = MMKV.mmkvWithID("health_care_business", MMKV.MULTI_PROCESS_MODE)

    fun clear() {
        kv.clearAll()
    }

    /**************************体温相关*****************************/

    //最后一次体温
    val lastTemperatureInfo: TemperatureBean?
        get() = kv.decodeParcelable("TEMPERATURE_LAST_TEMPERATURE_INFO", TemperatureBean::class.java)

    //保存最后一次测量的时间、数值和部位
    fun saveLastTemperatureData(
        timeStamp: Long,
        value: Float,
        part: Int?
    ) {
        // These three keys are separate from the parcelable that lastTemperatureInfo reads.
        kv.encode("TEMPERATURE_LAST_TIME_DATA", timeStamp)
        kv.encode("TEMPERATURE_LAST_VALUE_DATA", value)
        // A null body part is stored as 0.
        kv.encode("TEMPERATURE_LAST_BODY_PART_DATA", part ?: 0)
    }

    // 更新最后一条体温数据
    fun updateLastTemperature(bean: TemperatureBean) {
        val lastTemperatureBean: TemperatureBean? = lastTemperatureInfo;
        if (lastTemperatureBean != null) {
            // Replaces the stored bean only when the new createTime is strictly later; an equal
            // time keeps the old bean.
            if (lastTemperatureBean.createTime.toLong() < bean.createTime.toLong()) {
                kv.encode("TEMPERATURE_LAST_TEMPERATURE_INFO", bean)
            }
        } else {
            kv.encode("TEMPERATURE_LAST_TEMPERATURE_INFO", bean)
        }
    }

}
