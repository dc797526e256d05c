/*
 * Gson-mapped reply envelope that exposes the data payload and treats a retcode of zero as
 * success.
 */
package com.vivo.health.v2.result

import com.google.gson.annotations.SerializedName

class BaseResponse<T> {
    @SerializedName("data")
    var data: T? = null
        private set

    @SerializedName("retcode")
    private var retCode: Int = 0

    val isSuccess: Boolean
        get() = retCode == 0
}
