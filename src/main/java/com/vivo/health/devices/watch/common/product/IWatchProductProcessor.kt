package com.vivo.health.devices.watch.common.product

import com.vivo.health.devices.watch.common.business.common.IWatchCommonBusiness
import com.vivo.health.devices.watch.common.business.dial.IWatchDialBusiness

/**
 * What the app needs to know of one watch product: which product it is, its screen, its dials and
 * the features it has.
 */
interface IWatchProductProcessor {

    /** The product: type is its number (1 to 7), 0 for an unknown product. */
    class Product(val type: Int)

    class Config(private val gpsConfigSupported: Boolean) {
        /** Whether the phone's GPS configuration applies to the watch. */
        fun isGpsConfigSupported(): Boolean = gpsConfigSupported
    }

    /** Screen in pixels (width, height) and its height to width ratio. */
    class ScreenInfo(val screenSizeArray: IntArray, val aspectRatio: Float)

    val commonBusiness: IWatchCommonBusiness
    val dialBusiness: IWatchDialBusiness

    fun getProduct(): Product

    fun getConfig(): Config

    val screenInfo: ScreenInfo

    /** Id of the photo dial of the product. */
    val photoDialId: Long

    fun getMaxInstallableDialCount(): Int

    fun isEsimSupported(): Boolean
}
