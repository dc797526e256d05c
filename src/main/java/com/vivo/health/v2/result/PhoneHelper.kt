/*
 * Converts a SportDataModel's speed fields in place by sport id, using AdapterHelper's converters;
 * other ids leave the model untouched.
 */
package com.vivo.health.v2.result

internal object PhoneHelper: AdapterHelper() {
    override fun bindData(data: SportDataModel, sportId: Int) {
        when (sportId) {
            1 -> {//跑步,平均速度用m/s,最大最小速度用km/h
                // Distance over costTime ÷ 1000, e.g. 3000 with 1,200,000 gives 3000 / 1200 = 2.5;
                // a non-positive costTime yields 0 rather than dividing by zero.
                data.averageSpeed = if (data.costTime <= 0) 0f else data.distance / (data.costTime / 1000f)
                data.minSpeed = kmhToMs(data.minSpeed)
                data.maxSpeed = kmhToMs(data.maxSpeed)
            }
            2 -> {//骑行，所有速度用km/h
                data.averageSpeed = speedToKMH(if (data.costTime <= 0) 0f else data.distance / (data.costTime / 1000f))
                data.minSpeed = speedToKMH(data.minSpeed)
                data.maxSpeed = speedToKMH(data.maxSpeed)
            }
        }
    }

    override fun bindDetail(data: SportDataModel, sportId: Int) {
        when (sportId) {
            1 -> {
                // Same average as in bindData; only min and max go through pace conversion.
                data.averageSpeed = if (data.costTime <= 0) 0f else data.distance / (data.costTime / 1000f)
                data.minSpeed = speedToPaceMs(data.minSpeed)
                data.maxSpeed = speedToPaceMs(data.maxSpeed)
            }
            2 -> {
                data.averageSpeed = speedToPaceSeconds(if (data.costTime <= 0) 0f else data.distance / (data.costTime / 1000f)).toFloat()
                data.minSpeed = speedToPaceSeconds(data.minSpeed).toFloat()
                data.maxSpeed = speedToPaceSeconds(data.maxSpeed).toFloat()
            }
        }
    }
}
