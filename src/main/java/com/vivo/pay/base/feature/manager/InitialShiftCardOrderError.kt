/*
 * If the initial card order step fails, logs the error and calls onShiftComplete to end the run.
 */
package com.vivo.pay.base.feature.manager

private object InitialShiftCardOrderError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentShiftManager.logState("filter silent card exception", e)
        SilentShiftManager.onShiftComplete()
    }
}
