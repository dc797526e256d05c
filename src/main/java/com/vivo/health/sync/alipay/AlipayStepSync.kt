// Stand-in: handing today's steps to Alipay goes through Alipay's own service, a payment
// provider's service that this build does not include. A sync request is only logged.
package com.vivo.health.sync.alipay

import com.vivo.health.utils.log.LogUtils

object AlipayStepSync {
    private const val TAG = "AlipayStepSync"

    /** Asks for today's steps to be synced to Alipay; "to" says where the request came from. */
    @JvmStatic
    fun callGetAlipaySyncSteps(to: Int) {
        LogUtils.d(TAG, "step sync to Alipay requested from $to; no Alipay service in this build")
    }
}
