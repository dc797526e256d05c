/*
 * Callback delivering a nullable string map on success or an error message on failure.
 */
package com.vivo.health.lib.router.physical

interface IGetFestivalCallBack {
    fun onResult(result: Map<String,String>?)
    fun onError(error: String)
}
