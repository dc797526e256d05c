/*
 * Only logs a failed remote bus card list fetch. No message is sent and no flag is added.
 */
package com.vivo.pay.base.feature.manager

private object RemoteBusCardListError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SilentShiftManager.logState("getRemoteBusCardList", e)
    }
}
