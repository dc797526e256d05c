/*
 * Splits the initial result by module. Module 101 cards fill mifareServerList and start the Mifare
 * order fetch. Module 102 cards fill shiftInList and start the bus order fetch with that list.
 */
package com.vivo.pay.base.feature.manager

import com.vivo.pay.base.buscard.http.entities.SilentCardData

private object InitialShiftCardOrderSuccess : (HashMap<Int, List<SilentCardData>?>) -> Unit {
    override fun invoke(result: HashMap<Int, List<SilentCardData>?>) {
        // Both lists are cleared first, so a rerun does not keep cards from an earlier result.
        SilentShiftManager.shiftInList.clear()
        SilentShiftManager.mifareServerList.clear()
        var mifareSize = 0
        var busSize = 0
        val mifareList = result.get(101)
        if (!mifareList.isNullOrEmpty()) {
            mifareSize = mifareList.size
            SilentShiftManager.mifareServerList.addAll(mifareList)
            SilentShiftManager.startGetMifareShiftOrder()
        }
        val busList = result.get(102)
        if (!busList.isNullOrEmpty()) {
            busSize = busList.size
            SilentShiftManager.shiftInList.addAll(busList)
            SilentShiftManager.startGetBusShiftOrder(busList)
        }
        SilentShiftManager.logState("init all card order finish", "mifare size = ${mifareList?.size}", "bus size = ${busList?.size}")

        // If neither module has cards, no order fetch was started, so the shift is completed here.
        // If either module has cards, onShiftComplete is not called here.
        if (mifareSize == 0 && busSize == 0) {
            SilentShiftManager.onShiftComplete()
        }
    }
}
