/*
 * Generic response envelope holding a status code, message and optional payload.
 */
package com.vivo.railwaysdk.network.response

import androidx.annotation.Keep

@Keep
class TrainDataWrapper<T> {

    var code: Int = -1

    var message: String = ""

    var data: T? = null
}
