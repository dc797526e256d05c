/*
 * Holds a verify code response whose nested Data carries the code; @Keep covers both classes.
 */
package com.vivo.railwaysdk.business.data

import androidx.annotation.Keep

@Keep
data class Railway12306VerifyCodeBean(
  val data: Data?,
  val succ_flag: String?,
  val error_msg: String?,
) {
  @Keep
  data class Data(
    val code: String?,
  )
}
