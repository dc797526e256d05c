/*
 * Maps a product id to a processor that answers product questions by delegating to that product's
 * common and dial business objects. The businesses map is built once. create looks the id up, and
 * on a miss it falls back to product 1's pair while reporting type 0. Processor keeps nothing but
 * the type and the two businesses: each getter asks a business afresh, so getConfig and screenInfo
 * build a new object on every call.
 */
package com.vivo.health.devices.watch.common.product

import com.vivo.health.devices.watch.common.business.common.IWatchCommonBusiness
import com.vivo.health.devices.watch.common.business.common.WatchProduct1CommonBusiness
import com.vivo.health.devices.watch.common.business.common.WatchProduct2CommonBusiness
import com.vivo.health.devices.watch.common.business.common.WatchProduct3CommonBusiness
import com.vivo.health.devices.watch.common.business.common.WatchProduct4CommonBusiness
import com.vivo.health.devices.watch.common.business.common.WatchProduct5CommonBusiness
import com.vivo.health.devices.watch.common.business.common.WatchProduct6CommonBusiness
import com.vivo.health.devices.watch.common.business.common.WatchProduct7CommonBusiness
import com.vivo.health.devices.watch.common.business.dial.IWatchDialBusiness
import com.vivo.health.devices.watch.common.business.dial.WatchProduct1DialBusiness
import com.vivo.health.devices.watch.common.business.dial.WatchProduct2DialBusiness
import com.vivo.health.devices.watch.common.business.dial.WatchProduct3DialBusiness
import com.vivo.health.devices.watch.common.business.dial.WatchProduct4DialBusiness
import com.vivo.health.devices.watch.common.business.dial.WatchProduct5DialBusiness
import com.vivo.health.devices.watch.common.business.dial.WatchProduct6DialBusiness
import com.vivo.health.devices.watch.common.business.dial.WatchProduct7DialBusiness

/**
 * The processor of a watch product, made from the product's common and dial businesses. Product
 * ids 1 to 7 have their own; any other id gets the first product's businesses with type 0.
 */
object WatchProductProcessorFactory {

    private val businesses: Map<Int, Pair<IWatchCommonBusiness, IWatchDialBusiness>> = mapOf(
        1 to (WatchProduct1CommonBusiness to WatchProduct1DialBusiness),
        2 to (WatchProduct2CommonBusiness to WatchProduct2DialBusiness),
        3 to (WatchProduct3CommonBusiness to WatchProduct3DialBusiness),
        4 to (WatchProduct4CommonBusiness to WatchProduct4DialBusiness),
        5 to (WatchProduct5CommonBusiness to WatchProduct5DialBusiness),
        6 to (WatchProduct6CommonBusiness to WatchProduct6DialBusiness),
        7 to (WatchProduct7CommonBusiness to WatchProduct7DialBusiness)
    )

    @JvmStatic
    fun create(productId: Int): IWatchProductProcessor {
        // For productId 9, pair is null, so common and dial come from entry 1 and the processor
        // reports type 0; for productId 3, both the businesses and the type are 3. getValue(1)
        // cannot throw because key 1 is always in the map.
        val pair = businesses[productId]
        val (common, dial) = pair ?: businesses.getValue(1)
        return Processor(if (pair == null) 0 else productId, common, dial)
    }

    private class Processor(
        private val type: Int,
        override val commonBusiness: IWatchCommonBusiness,
        override val dialBusiness: IWatchDialBusiness
    ) : IWatchProductProcessor {

        override fun getProduct() = IWatchProductProcessor.Product(type)

        /**
         * Built from the common business's isSupportGpsSwitch2Watch answer at the time of the
         * call, not stored.
         */
        override fun getConfig() = IWatchProductProcessor.Config(commonBusiness.isSupportGpsSwitch2Watch())

        /**
         * A getter, not a stored value: each read calls getScreenSize and getAspectRatio again and
         * wraps them in a new ScreenInfo.
         */
        override val screenInfo: IWatchProductProcessor.ScreenInfo
            get() = IWatchProductProcessor.ScreenInfo(commonBusiness.getScreenSize(), commonBusiness.getAspectRatio())

        /**
         * Read from the dial business's getDialId on every access.
         */
        override val photoDialId: Long
            get() = dialBusiness.getDialId()

        override fun getMaxInstallableDialCount(): Int = dialBusiness.getMaxDialCount()

        override fun isEsimSupported(): Boolean = commonBusiness.isSupportESimOpen()
    }
}
