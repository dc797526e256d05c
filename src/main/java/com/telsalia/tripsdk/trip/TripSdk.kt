/*
 * Serves as the app-facing trip SDK. Each request method passes its token, code, NetClient and
 * callback on to TripManager, and the URL getters report which endpoint applies. Config holds the
 * app id, key, queue flag and test flag, and only code in this module can set them. Endpoints use
 * a fixed test host when the test flag is on; otherwise they use the "telsalia.baseUrl" system
 * property or its default. The three lazy URLs fix their host on first use, so Config must be set
 * before then.
 */
package com.telsalia.tripsdk.trip

import android.app.Application
import com.telsalia.secret.TripManager
import com.telsalia.tripsdk.ITripSdk
import com.telsalia.tripsdk.NetClient
import org.json.JSONException

object TripSdk : ITripSdk {
    /**
     * Set only by init; nothing here clears it.
     */
    internal var started = false

    private val userTripUrlTest = "https://t-openapi.rail-trip.example/api-test/trip-open/trip/getUserTrip"
    private val userTripUrl = "https://openapi.rail-trip.example/api/trip-open/trip/getUserTrip"
    val userAllTripListUrlTest =
        "https://t-openapi.rail-trip.example/api-test/trip-open/trip/getUserAllTripList"
    /**
     * The JVM getter is renamed because its default name would clash with the function
     * getUserAllTripListUrl(). The host is read again on each access.
     */
    @get:JvmName("userAllTripListUrlValue")
    private val userAllTripListUrl get() = "${host}trip-open/trip/getUserAllTripList"

    /**
     * The production server: the setting "telsalia.baseUrl" when it is set, read on each use.
     */
    private val host: String
        get() = System.getProperty("telsalia.baseUrl", "https://openapi.rail-trip.example/api/")

    /**
     * The host is chosen on the first read of value and then cached. If the test flag is turned on
     * after that, this URL still points at the production host.
     */
    private val addTripActiveQueueUrl = lazy {
        val baseUrlTemp =
            if (Config.isTestEnvironment()) "https://t-openapi.rail-trip.example/api-test/" else host
        "${baseUrlTemp}trip-open/trip/addTripActiveQueue"
    }
    /**
     * This URL has the same first-use caching as addTripActiveQueueUrl.
     */
    private val minuteRoundRobinUrl = lazy {
        val baseUrlTemp =
            if (Config.isTestEnvironment()) "https://t-openapi.rail-trip.example/api-test/" else host
        "${baseUrlTemp}trip-open/trip/addMinuteRoundRobin"
    }
    private val realTimeTripUrl = lazy {
        val baseUrlTemp =
            if (Config.isTestEnvironment()) "https://t-openapi.rail-trip.example/api-test/" else host
        "${baseUrlTemp}trip-open/trip/getRealTimeTrip"
    }

    /**
     * The setters are internal, so apps can only read these values. The defaults are empty strings
     * and false.
     */
    object Config {
        private var appId: String = ""
        private var appKey: String = ""
        private var queueEnabled: Boolean = false
        private var testEnvironment: Boolean = false

        internal fun setAppId(appId: String) {
            this.appId = appId
        }

        fun getAppId(): String {
            return appId
        }

        internal fun setAppKey(appKey: String) {
            TripSdk.Config.appKey = appKey
        }

        fun getAppKey(): String {
            return appKey
        }

        internal fun setQueueEnabled(enabled: Boolean) {
            queueEnabled = enabled
        }

        fun isQueueEnabled(): Boolean = queueEnabled

        internal fun setTestEnvironment(isTestEnvironment: Boolean) {
            this.testEnvironment = isTestEnvironment
        }

        fun isTestEnvironment(): Boolean = testEnvironment
    }

    object AnalysisCodes

    /**
     * The queue flag is passed to setDebugMode once, here, so setQueueEnabled has to run before
     * init to have any effect.
     */
    fun init(context: Application) {
        started = true
        TripManager.apply {
            setDebugMode(Config.isQueueEnabled())
        }
    }

    @Throws(JSONException::class)
    override fun getTripDataFromServer(
        token: String,
        openid: String,
        isAddQueue: Boolean?,
        net: NetClient,
        callback: (String, String) -> Unit,
    ) {
        // The caller's openid goes on as TripManager's second argument.
        TripManager.getTripData(token, openid, isAddQueue, net, callback)
    }

    @Throws(JSONException::class)
    fun getTripDataByStation(
        token: String,
        code: String,
        type: Int,
        stationName: String,
        appName: String,
        net: NetClient,
        callback: (String, String) -> Unit,
    ) {
        // All arguments go on unchanged to TripManager.addMinuteRoundRobin.
        TripManager.addMinuteRoundRobin(
            token,
            code,
            type,
            stationName,
            appName,
            net,
            callback
        )
    }

    /**
     * Unlike the lazy URLs, this result is worked out again on every call, so it follows later
     * changes to the flag or the property.
     */
    fun getBaseUrl(): String {
        return if (Config.isTestEnvironment()) "https://t-openapi.rail-trip.example/api-test/" else host
    }

    fun getRealTimeTripUrl(): String {
        return realTimeTripUrl.value
    }

    fun getMinuteRoundRobinUrl(): String {
        return minuteRoundRobinUrl.value
    }

    @Throws(JSONException::class)
    fun getTripData(
        token: String,
        code: String,
        net: NetClient,
        callback: (String, String) -> Unit,
    ) {
        TripManager.addTripActiveQueue(token, code, net, callback)
    }

    fun getAddTripActiveQueueUrl(): String {
        return addTripActiveQueueUrl.value
    }

    @Throws(JSONException::class)
    fun getUserAllTripList(
        token: String,
        openid: String,
        net: NetClient,
        callback: (String, String) -> Unit,
    ) {
        // This call goes to TripManager.getRealTimeTrip with the same token, openid, client and
        // callback.
        TripManager.getRealTimeTrip(token, openid, net, callback)
    }

    /**
     * The endpoint is chosen on each call. The test branch returns the fixed test URL, and the
     * production branch rebuilds the URL from the current host.
     */
    fun getUserAllTripListUrl(): String = if (Config.isTestEnvironment()) {
        userAllTripListUrlTest
    } else {
        userAllTripListUrl
    }
}
