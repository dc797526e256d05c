package com.vivo.health.devices.watch.common.business

/**
 * A business of one watch product; the business id it serves (0 common, 1 dial).
 */
interface IWatchBaseBusiness {
    fun getBusinessId(): Int
}
