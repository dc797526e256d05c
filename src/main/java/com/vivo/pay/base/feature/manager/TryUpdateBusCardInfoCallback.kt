/*
 * Receives the result of a bus-card info sync during a silent shift. On failure it logs the error
 * code and posts message 5 with obj false. On success it stores a flag for this openId and starts
 * the bus-card shift-in.
 */
package com.vivo.pay.base.feature.manager

import android.app.Application
import com.vivo.pay.base.buscard.http.entities.SilentCardData
import com.vivo.pay.base.buscard.utils.SyncBuscardInfoUtils
import com.vivo.pay.base.db.VivoSharedPreferencesHelper

class TryUpdateBusCardInfoCallback(
    private val application: Application,
    private val openId: String,
    private val silentCardData: SilentCardData
) : SyncBuscardInfoUtils.RequestCallback {

    override fun requestFail(error: Int) {
        SilentShiftManager.logState("tryUpdateBusCardInfo","updateBusCardInfo requestFail $error")
        val message = SilentShiftManager.handler.obtainMessage(5)
        message.obj = false
        message.sendToTarget()
    }

    override fun requestSucceed() {
        SilentShiftManager.logState("tryUpdateBusCardInfo","updateBusCardInfo requestSucceed")
        // The key joins a fixed prefix with openId, so each account has its own flag.
        VivoSharedPreferencesHelper.getInstance(application).put("ShiftInCourseFragment" + openId, true)
        SilentShiftManager.startShiftInBusCard(silentCardData)
    }
}
