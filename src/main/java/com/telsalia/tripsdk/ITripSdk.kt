/*
 * Declares a trip-data request taking a token, a code, an optional queue flag and a NetClient,
 * with a two-string callback.
 */
package com.telsalia.tripsdk

import org.json.JSONException

interface ITripSdk {
    @Throws(JSONException::class)
    fun getTripDataFromServer(
        token: String,
        code: String,
        isAddQueue: Boolean? = false,
        net: NetClient,
        callback: (String, String) -> Unit,
    )
}
