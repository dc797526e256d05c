/*
 * Passes the SIM, EID and watch IMEI to GetProvisionH5UrlUseCase and relays the GbaResult it
 * reports back to the caller's Callback unchanged.
 */
package com.vivo.health.devices.watch.esim.es

/**
 * 适配层，把 GbaResult 回调给调用者
 */
class GetManagerUrlUseCase {

    private val provisionH5UrlUseCase = GetProvisionH5UrlUseCase()

    fun fetchManagerUrl(
        simInfo: SimInfo,
        eid: String,
        watchImei: String,
        callback: Callback
    ) {
        provisionH5UrlUseCase.getProvisionH5Url(simInfo, eid, watchImei, object : Callback{
            override fun onResult(result: GbaResult) {
                callback.onResult(result)
            }
        })
    }
}
