/*
 * Declares a POST call that takes a JSON string and hands String results to emitter.
 */
package com.telsalia.tripsdk

import org.json.JSONException

interface NetClient {
    @Throws(JSONException::class)
    fun requestByPost(jsonStr: String, emitter: (String) -> Unit)
}
