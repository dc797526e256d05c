/*
 * Adapts a one-string network handler to the two-string callback by running the response through
 * TripManager.parseResponse.
 */
package com.telsalia.secret

private class GetTripDataByIdCallback(
    private val callback: (data: String, error: String) -> Unit
) : (String) -> Unit {
    override fun invoke(data: String) {
        val result = TripManager.parseResponse(data)
        callback(result[0], result[1])
    }
}
