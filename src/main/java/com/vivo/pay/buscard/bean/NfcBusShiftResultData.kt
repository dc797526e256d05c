/*
 * Result of a bus-card shift: a success flag plus optional error details and eSE card number.
 */
package com.vivo.pay.buscard.bean

data class NfcBusShiftResultData(val result: Boolean) {
    var errorCode: String? = null
    var errorMsg: String? = null
    var eseCardNo: String? = null
}
