/*
 * Publishes the outcome of a bus card shift through one LiveData. Each post method builds an
 * NfcBusShiftResultData with its success flag set, fills the matching fields, and posts it.
 * Because postValue is used, callers may post from any thread, and only the latest value posted
 * before delivery reaches observers.
 */
package com.vivo.pay.buscard.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.vivo.pay.buscard.bean.NfcBusShiftResultData

class ShiftResultViewModel(application: Application) : AndroidViewModel(application) {


  private val resultLiveData = MutableLiveData<NfcBusShiftResultData>()

  fun getResultLiveData(): MutableLiveData<NfcBusShiftResultData> {
    return resultLiveData
  }

  fun postErrorResult(tsmErrorCode: String?, tsmErrorMsg: String?) {
    getResultLiveData().postValue(NfcBusShiftResultData(false).apply {
      errorCode = tsmErrorCode
      errorMsg = tsmErrorMsg
    })
  }

  fun postEseCardResult(eseCardNo: String?) {
    getResultLiveData().postValue(NfcBusShiftResultData(true).apply {
      this.eseCardNo = eseCardNo
    })
  }
}
