package com.vivo.health.devices.watch.band.ble

import com.vivo.framework.devices.DeviceModuleService
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.health.lib.ble.api.IResponseCallback
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.Response
import retrofit2.http.Body
import retrofit2.http.POST
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Band dials: the server knows which dials a band unlocks and what a band is; the watch knows the
 * band it wears and the dials it has unlocked. Failures are thrown.
 */
class BandDialRepo {

    /** A watch band as the server describes it. */
    data class BandInfo(val bandId: Int, val name: String?, val imageUrl: String?, val dialIds: List<Int>?)

    interface BandDialApi {
        @POST("/terminal/api/v1/watch/band/dials")
        suspend fun getUnlockDials(@Body params: Map<String, Int>): BaseResponseEntity<List<Int>>

        @POST("/terminal/api/v1/watch/band/info")
        suspend fun getBandInfo(@Body params: Map<String, IntArray>): BaseResponseEntity<List<BandInfo>>
    }

    private val api: BandDialApi
        get() = NetworkManager.getApiService(BandDialApi::class.java)

    /** The dials the band unlocks. */
    suspend fun getServerUnlockBandDials(bandId: Int): List<Int> {
        val response = api.getUnlockDials(mapOf("bandId" to bandId))
        check(response.isSuccess) { "server code ${response.code}" }
        return response.data.orEmpty()
    }

    suspend fun getBandInfoWithBandIds(bandIds: IntArray): List<BandInfo> {
        val response = api.getBandInfo(mapOf("bandIds" to bandIds))
        check(response.isSuccess) { "server code ${response.code}" }
        return response.data.orEmpty()
    }

    /** True when the watch took it. */
    suspend fun setBandDialsUnlockState(dialIds: IntArray, state: Int): Boolean =
        send(BandDialIdsRequest(BandDialCommand.SET_UNLOCK_STATE, dialIds, state)).isSuccess

    suspend fun getWatchUnlockBandDials(): IntArray =
        (send(BandDialQueryUnlockedRequest()) as BandDialQueryUnlockedResponse).dialIds

    suspend fun getWatchUsingBandId(): Int =
        (send(BandDialQueryUsingBandRequest()) as BandDialQueryUsingBandResponse).bandId

    /** Adds unlocked dials on the watch; true when the watch took them. */
    suspend fun syncExtraUnlockBandDials(dialIds: IntArray): Boolean =
        send(BandDialIdsRequest(BandDialCommand.SYNC_EXTRA_UNLOCKED, dialIds, 1)).isSuccess

    private suspend fun send(message: Message): Response = suspendCoroutine { continuation ->
        DeviceModuleService.getInstance().sendMessage(message, object : IResponseCallback {
            override fun onResponse(msg: Response) {
                continuation.resume(msg)
            }

            override fun onFailure(errorCode: Int) {
                continuation.resumeWithException(IllegalStateException("watch error $errorCode"))
            }
        })
    }
}
