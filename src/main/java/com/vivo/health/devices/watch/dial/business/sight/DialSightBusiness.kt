package com.vivo.health.devices.watch.dial.business.sight

import com.vivo.framework.bean.DeviceInfoBean
import com.vivo.health.devices.watch.dial.bean.WatchData
import com.vivo.health.devices.watch.dial.business.DialControlBusiness
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The look of a watch: its current dial and that dial's preview picture.
 */
class DialSightBusiness private constructor() {

    /** A pending lookup; observe runs it off the main thread and reports on the main thread. */
    class WatchDataRequest(private val source: Single<WatchData>) {
        fun observe(observer: SingleObserver<WatchData>) {
            source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        }
    }

    fun getWatchData(deviceInfo: DeviceInfoBean, deviceId: String): WatchDataRequest {
        val source = DialControlBusiness.getInstance().loadDialList(deviceId)
            .map { dial -> WatchData(deviceId, deviceInfo.productId, dial.dialId, dial.iconUrl) }
        return WatchDataRequest(source)
    }

    companion object {
        private val lazyInstance by lazy { DialSightBusiness() }

        @JvmStatic
        fun getInstance(): DialSightBusiness = lazyInstance
    }
}
