/*
 * GPS-based sampler base that always reports sampling and, on release, detaches the status
 * listener through the subclass setter; overrides of release must call super.
 */
package com.vivo.health.v2.manager

import android.support.annotation.CallSuper
import com.vivo.health.sport.compat.bean.GPSStatus

abstract class BaseSportingDataSamplerByGPS : BaseSportingDataSampler() {
    interface IOnGPSStatusChangeListener {
        fun onGPSStatusChanged(oldStatus: GPSStatus?, newStatus: GPSStatus)
    }

    override fun isSampling(): Boolean {
        return true
    }

    abstract fun setGPSStatusChangeListener(listener: IOnGPSStatusChangeListener?)

    @CallSuper
    override fun release() {
        setGPSStatusChangeListener(null)
    }
}
