/*
 * Returns true only when the given AID equals one fixed AID string exactly, and false for null.
 */
package com.vivo.pay.buscard.utils

import kotlin.jvm.JvmStatic

class AidUtils {

  companion object {
    @JvmStatic
    fun isRecordSortEssentially(aid: String?): Boolean {
      return "A0000000032660869807010000000000" == aid
    }
  }
}
