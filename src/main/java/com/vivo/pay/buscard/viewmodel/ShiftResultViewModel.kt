package com.vivo.pay.buscard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.vivo.pay.buscard.bean.NfcBusShiftResultData

class ShiftResultViewModel(application: Application) : AndroidViewModel(application) {


  private val resultLiveData = MutableLiveData<NfcBusShiftResultData>()

  fun getResultLiveData(): MutableLiveData<NfcBusShiftResultData> {
    return resultLiveData
  }

  /**
   * Failure carries the TSM code and message; eseCardNo is not assigned here.
   */
  fun postErrorResult(tsmErrorCode: String?, tsmErrorMsg: String?) {
    getResultLiveData().n(NfcBusShiftResultData(false).apply {
      errorCode = tsmErrorCode
      errorMsg = tsmErrorMsg
    })
  }

  /**
   * Success carries only the card number; the error fields are not assigned here.
   */
  fun postEseCardResult(eseCardNo: String?) {
    getResultLiveData().n(NfcBusShiftResultData(true).apply {
      this.eseCardNo = eseCardNo
    })
  }
}
