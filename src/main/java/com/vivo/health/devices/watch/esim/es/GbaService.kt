package com.vivo.health.devices.watch.esim.es

import com.vivo.health.devices.watch.esim.es.message.ESHybridRequest
import com.vivo.health.devices.watch.esim.es.message.ESHybridResponse
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * "./" resolves to the Retrofit base URL itself, so hybrid requests post to the base. fetchH5Page
 * ignores the base and requests the full url it is given.
 */
interface GbaService {
    /**
     * Sends the hybrid requests.
     * [esExtraHeaders] carries the ES headers:
     *  "ES-Version", "ES-Req-ID", "ES-Timestamp", "ES-Signature",
     *  "ES-APP-ID", "ES-APP-Key"
     */
    @POST("./")
    @JvmSuppressWildcards
    fun sendHybridRequests(
        @Header("X-3GPP-Intended-Identity") id: String,
        @Header("User-Agent") userAgent: String,
        @HeaderMap esExtraHeaders: Map<String, String>,
        @Header("Authorization") auth: String,
        @Body body: List<ESHybridRequest>,
    ): Call<List<ESHybridResponse>>


    /**
     * Fetches the H5 page at the given url.
     */
    @GET
    @JvmSuppressWildcards
    fun fetchH5Page(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Authorization") auth: String,
    ): Call<GbaResultJvm>
}
