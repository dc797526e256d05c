package com.vivo.framework.healthkit

import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.framework.bean.health.TemperatureBean
import com.vivo.health.lib.router.physical.IHealthKitCallBack

/**
 * Writing health records into the phone's health kit.
 */
interface IHealthKitSync : IProvider {
    /** The health kit is installed and this app may write to it. */
    fun isHealthKitAvailable(): Boolean

    fun insertTemperature(temperatureBean: TemperatureBean, callBack: IHealthKitCallBack)
}
