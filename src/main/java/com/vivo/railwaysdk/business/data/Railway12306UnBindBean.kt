/*
 * Holds an unbind response: a boolean result, a success flag and an error message, with @Keep
 * guarding the fields from shrinking.
 */
package com.vivo.railwaysdk.business.data

import androidx.annotation.Keep

@Keep
data class Railway12306UnBindBean(
  val data: Boolean?,
  val succ_flag: String?,
  val error_msg: String?,
)
