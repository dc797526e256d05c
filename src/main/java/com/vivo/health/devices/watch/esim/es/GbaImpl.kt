/*
 * Runs a GBA bootstrap against a remote service to obtain a provisioning page URL for a watch
 * eSIM, and can later query device service info with the token it obtained. start launches a
 * coroutine that calls bootstrap, which chains authUe2naf1, authUe2bsf1, authUe2bsf2, authUe2naf2
 * and getProvision. Each step validates the previous response and calls the next. Failures are
 * thrown as GbaException and turned into a callback result by start. Run state lives in lateinit
 * fields of the singleton, so getDeviceInfo2 works only after a run has reached authUe2naf2.
 */
package com.vivo.health.devices.watch.esim.es

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.devices.watch.esim.es.message.DeviceId
import com.vivo.health.devices.watch.esim.es.message.ESHybridRequest
import com.vivo.health.devices.watch.esim.es.message.ESHybridResponse
import com.vivo.health.devices.watch.esim.es.message.MultiSIMServiceRequest
import com.vivo.health.utils.log.LogUtils
import java.io.IOException
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random
import kotlin.time.measureTimedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Decodes with NO_WRAP; Android's Base64.decode throws IllegalArgumentException on malformed
 * input, which start reports as ERROR_EXCEPTION.
 */
fun String.decodeByBase64(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}

/**
 * Encodes the string's bytes in the platform default charset as Base64 with no line breaks; e.g.
 * "abc" becomes "YWJj".
 */
fun String.encodeByBase64(): String? {
    return Base64.encodeToString(this.toByteArray(), Base64.NO_WRAP)
}

/**
 * A singleton, so one run's state is shared by every caller and a new start overwrites it.
 */
object GbaImpl : Gba {

    /**
     * Built in bootstrap and sent again unchanged as the body of authUe2naf1 and authUe2naf2.
     */
    lateinit var req: ESHybridRequest

    /**
     * Created in bootstrap; authUe2naf2, getProvision and doGetDeviceInfo call updateSignature
     * first, giving each request a new timestamp and signature while keeping the same reqId.
     */
    internal lateinit var extra: EsExtraHeaders

    /**
     * Stored by bootstrap so doGetDeviceInfo can reuse the same identity without a new GbaParam.
     */
    lateinit var lastParam: GbaParam

    /**
     * Gson client for the fixed host, rebuilt on each bootstrap; every sendHybridRequests call
     * goes through it.
     */
    lateinit var nsfService: GbaService

    private val releaseLogEnabled = false

    /**
     * Cancels any run or device-info query still in flight, so that run reports CANCELED to its
     * own callback, then runs bootstrap on a new IO coroutine. Cancellation and GbaException go
     * through LogCallback and are logged. IOException and other exceptions go straight to cb as
     * ERROR_HTTP_EXCEPTION or ERROR_EXCEPTION. Success is delivered from inside getProvision, not
     * here.
     */
    override fun start(param: GbaParam, cb: Callback) {
        GbaLog.d("GbaImpl", "start() called with: param = $param, cb = $cb")
        // cancel previous
        job?.cancel()
        deviceInfoJob?.cancel()
        val callback = LogCallback(cb)
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                bootstrap(param, callback)
            } catch (ce: CancellationException) {
                callback.onResult(
                    GbaResult.createError(
                        GBA_ERROR.CANCELED,
                        "user cancel this request"
                    )
                )
            } catch (he: GbaException) {
                callback.onResult(he.result)
            } catch (se: IOException) {
                cb.onResult(
                    GbaResult.createError(
                        GBA_ERROR.ERROR_HTTP_EXCEPTION,
                        "exception e:$se"
                    )
                )
            } catch (e: Exception) {
                cb.onResult(GbaResult.createError(GBA_ERROR.ERROR_EXCEPTION, "exception e:$e"))
            } finally {
                withContext(NonCancellable) {
                }
            }
        }
    }

    /**
     * Logs each result at debug level when it has no error and at warning level otherwise, then
     * forwards it unchanged.
     */
    class LogCallback(val cb: Callback) : Callback {
        override fun onResult(result: GbaResult) {
            val s = "onResult() called with, result:$result cb: $cb"
            if (result.isNoError) {
                GbaLog.d("GbaImpl", s)
            } else {
                GbaLog.w("GbaImpl", s)
            }
            cb.onResult(result)
        }
    }

    /**
     * Coroutine of the latest start; the next start cancels it.
     */
    private var job: Job? = null

    /**
     * Coroutine of the latest getDeviceInfo2; start also cancels it.
     */
    private var deviceInfoJob: Job? = null

    /**
     * Resets per-run state: stores param, rebuilds the Gson client over param.okhttp, and creates
     * fresh ES headers with a new UUID request id and the current time. It then builds the first
     * DevAuth request, with AuthType GBA and the Base64 raw IMPI as identity. It must run before
     * every other step, because they all read these fields.
     */
    suspend fun bootstrap(param: GbaParam, cb: Callback) {
        lastParam = param
        nsfService = Retrofit.Builder()
            .baseUrl("https://zdnlpz.yhdzd.chinamobile.com:7171")
            .addConverterFactory(GsonConverterFactory.create())
            .client(param.okhttp)
            .build()
            .create(GbaService::class.java)

        val version = Gbas.version
        val ts = System.currentTimeMillis()
        val transactionID = UUID.randomUUID().toString()
        extra = EsExtraHeaders.create(version, transactionID, ts, param.appId, param.appKey)

        val impiRaw = Gbas.buildImpiRaw(param.imsi, param.mcc, param.mnc)
        if (debugEnabled) {
            GbaLog.d("GbaImpl", "intendedId:$impiRaw")
        }
        val request = ESHybridRequest().also {
            it.ReqName = "DevAuth"
            // Serial numbers come from one process-wide counter that starts at 1, so the first
            // request ever gets 2 and numbers keep rising across runs.
            it.ReqSN = requestSerial.incrementAndGet()
            it.AuthType = "GBA"
            it.Identity = impiRaw.encodeByBase64()
            it.DeviceID = DeviceId().also { it.IMEI = param.watchImei }
        }
        this.req = request
        // Stops before any network traffic if start was called again or the job was cancelled.
        currentCoroutineContext().ensureActive()
        authUe2naf1(param, cb)
    }

    /**
     * BSF challenge from authUe2bsf1; authUe2naf2 reads its nonce again for key derivation.
     */
    private lateinit var bsfResponseAuthHeader: AuthorizationHeader
    /**
     * ICC authentication result from authUe2bsf2 and the key input to deriveNafKey in authUe2naf2.
     */
    private lateinit var iccAuth: Gbas.Companion.IccAuthResult

    /**
     * Digest nonce count, incremented before each Digest response and never reset, so in the first
     * run it is 1 in authUe2bsf2 and 2 in authUe2naf2. It is sent as four big-endian bytes in hex,
     * e.g. 1 becomes 00000001.
     */
    private var nonceCount = 0

    /**
     * Sends the first DevAuth with an empty Authorization header and expects a 401 with a
     * WWW-Authenticate challenge. Any other status, including 200, is server error ESIM8002, and a
     * missing header is ESIM8003. The parsed challenge is kept in nafResponseAuthHeader for
     * authUe2naf2 before control passes to authUe2bsf1.
     */
    private suspend fun authUe2naf1(param: GbaParam, cb: Callback) {
        GbaLog.d("GbaImpl", "authUe2naf1() called with: param = $param, cb = $cb")

        val id = getId(param)
        val esExtraHeaders = extra.toHeaders()
        val body = listOf(req)
        if (verboseLog) {
            GbaLog.d(
                "GbaImpl",
                "userAgent     :3gpp-gba"
            )
            GbaLog.d("GbaImpl", "id            :$id")
            GbaLog.d("GbaImpl", "esExtraHeaders:$esExtraHeaders")
            GbaLog.d("GbaImpl", "body          :$body")
        }

        // execute() blocks this IO thread and coroutine cancellation does not interrupt it, hence
        // the ensureActive checks around each call; calls over 200 ms are logged as warnings.
        val (res1, timeTaken) = measureTimedValue {
            nsfService
                .sendHybridRequests(
                    id,
                    "3gpp-gba",
                    esExtraHeaders,
                    "",
                    body
                )
                .execute()
        }

        if (timeTaken.inWholeMilliseconds > 200) {
            GbaLog.w("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        } else {
            if (slowCallLog) {
                GbaLog.d("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
            }
        }

        logListResponse(res1)

        val statusCode = res1.code()

        // Only when injectFailures is set: a Random.nextFloat() below failureRate (0.3, about 30%
        // of calls) throws a synthetic server error.
        if (injectFailures && Random.nextFloat() < failureRate) {
            val resultCode = 2000
            val errorCode = "2000"
            val retCause = "getProvision resultCode:$resultCode"
            throw GbaException(
                GbaResult.createServerError(res1.code(), errorCode, retCause)
            )
        }

        // A 401 is the expected answer, because this request carries no credentials yet.
        if (statusCode != 401) {
            throw GbaException(
                GbaResult.createServerError(
                    res1.code(),
                    "ESIM8002",
                    "auth_ue2nsf1 code:${res1.code()}"
                )
            )
        }

        val wwwAuthenticate =
            res1.headers()["WWW-Authenticate"]

        if (TextUtils.isEmpty(wwwAuthenticate)) {
            throw GbaException(
                GbaResult.createServerError(
                    res1.code(),
                    "ESIM8003",
                    "no header:WWW-Authenticate"
                )
            )
        }
        currentCoroutineContext().ensureActive()
        // The !! holds here because TextUtils.isEmpty rejects both null and empty values.
        nafResponseAuthHeader = AuthorizationHeader.parse(wwwAuthenticate!!)

        authUe2bsf1(
            param,
            cb,
            res1.code(),
            nafResponseAuthHeader
        )
    }

    /**
     * First NAF challenge; authUe2naf2 takes its realm, nonce, opaque, algorithm and qop.
     */
    private lateinit var nafResponseAuthHeader: AuthorizationHeader

    /**
     * Value of the X-3GPP-Intended-Identity header, built by Gbas.buildSipUri from IMSI, MCC and
     * MNC.
     */
    private fun getId(param: GbaParam): String {
        val impi = Gbas.buildSipUri(param.imsi, param.mcc, param.mnc)
        return impi
    }

    /**
     * Checks that the NAF challenge in header has a realm, nonce and opaque. It then sends the
     * BSF, over plain HTTP on port 8080, a Digest header with username IMPI and realm BSF host but
     * no nonce or response. The BSF must answer 401 with its own challenge, which is stored in
     * bsfResponseAuthHeader and passed on to authUe2bsf2. Errors here report statusCode, the 401
     * from authUe2naf1.
     */
    private suspend fun authUe2bsf1(
        param: GbaParam,
        cb: Callback,
        statusCode: Int,
        header: AuthorizationHeader
    ) {
        GbaLog.d("GbaImpl", "authUe2bsf1() called with: param = $param, cb = $cb, header = $header")

        currentCoroutineContext().ensureActive()

        if (TextUtils.isEmpty(header.getHeader(AuthorizationHeader.KEY_REALM))) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's realm is empty"
                )
            )
        }

        if (TextUtils.isEmpty(header.getHeader(AuthorizationHeader.KEY_NONCE))) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's nonce is empty"
                )
            )
        }

        if (TextUtils.isEmpty(header.getHeader(AuthorizationHeader.KEY_OPAQUE))) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's opaque is empty"
                )
            )
        }

        // trimIndent plus removing newlines joins the lines with only their trailing commas
        // between them, e.g. Digest username="x",realm="h",uri="/",qop=auth,algorithm=MD5.
        val authorization = """
            Digest username="${getImpi(param)}",
            realm="${getBsfHost(param)}",
            uri="/",
            qop=auth,
            algorithm=MD5
            """.trimIndent().replace("\n", "")
        if (debugEnabled) {
            GbaLog.d("GbaImpl", "authorization:$authorization")
        }

        val url = getBsfUrl(param)
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
            .client(param.okhttp)
            .build()
        val service = retrofit.create(GbaService::class.java)
        if (verboseLog) {
            GbaLog.d(
                "GbaImpl",
                "url:$url"
            )
            GbaLog.d(
                "GbaImpl",
                "User-Agent:Bootstrapping Client Agent; 3gpp-gba"
            )
            GbaLog.d(
                "GbaImpl",
                "Authorization:$authorization"
            )
        }

        currentCoroutineContext().ensureActive()
        val (res2, timeTaken) = measureTimedValue {
            service
                .fetchH5Page(url, "Bootstrapping Client Agent; 3gpp-gba", authorization)
                .execute()
        }
        if (timeTaken.inWholeMilliseconds > 200) {
            GbaLog.w("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        } else if (slowCallLog) {
            GbaLog.d("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        }

        currentCoroutineContext().ensureActive()
        logResponseBody(res2)

        // As with the NAF, the first BSF answer must be a 401 challenge; anything else ends the
        // run with ESIM8002.
        if (res2.code() != 401) {
            throw GbaException(
                GbaResult.createServerError(
                    res2.code(),
                    "ESIM8002",
                    "authUe2bsf1 code:${res2.code()}"
                )
            )
        }

        val bsfAuthenticate = res2.headers()["WWW-Authenticate"]
        if (TextUtils.isEmpty(bsfAuthenticate)) {
            throw GbaException(
                GbaResult.createServerError(
                    res2.code(),
                    "ESIM8003",
                    "no header:WWW-Authenticate"
                )
            )
        }

        bsfResponseAuthHeader = AuthorizationHeader.parse(bsfAuthenticate!!)
        authUe2bsf2(param, cb, res2.code(), bsfResponseAuthHeader)
    }

    /**
     * Answers the BSF challenge. It requires qop, opaque, algorithm, realm and nonce, then runs
     * Gbas.runIccAuth on the nonce with param.dep. The AKA RES goes to Gbas.digestResponse both as
     * hex and as raw bytes. The BSF must answer 200 with a body, and the parsed GbaResultJvm,
     * which carries the btid, goes to authUe2naf2.
     */
    suspend private fun authUe2bsf2(
        param: GbaParam,
        cb: Callback,
        statusCode: Int,
        authHeader: AuthorizationHeader
    ) {
        GbaLog.d("GbaImpl", "authUe2bsf2() called with: param = $param, cb = $cb, authHeader = $authHeader")

        currentCoroutineContext().ensureActive()

        val qop = authHeader.getHeader(AuthorizationHeader.KEY_QOP)
        if (TextUtils.isEmpty(qop)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "no qop"
                )
            )
        }

        val opaque = authHeader.getHeader(AuthorizationHeader.KEY_OPAQUE)
        if (TextUtils.isEmpty(opaque)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's opaque is empty"
                )
            )
        }

        val algorithm = authHeader.getHeader(AuthorizationHeader.KEY_ALGORITHM)
        if (TextUtils.isEmpty(algorithm)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's algorithm is empty"
                )
            )
        }

        val realm = authHeader.getHeader(AuthorizationHeader.KEY_REALM)
        if (TextUtils.isEmpty(realm)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's realm is empty"
                )
            )
        }

        val nonce = authHeader.getHeader(AuthorizationHeader.KEY_NONCE)
        if (TextUtils.isEmpty(nonce)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "no nonce"
                )
            )
        }

        val iccAKAResult =
            Gbas.runIccAuth(
                nonce!!,
                param.dep
            )
        // A null ICC result is reported as ERROR_ICC_AUTH rather than a server error.
        if (iccAKAResult == null) {
            throw GbaException(
                GbaResult.createError(GBA_ERROR.ERROR_ICC_AUTH, "aka error")
            )
        }
        currentCoroutineContext().ensureActive()
        iccAuth = iccAKAResult

        // client nonce
        val cnonce = newCnonce()
        // Incremented before formatting, so this response uses the next count.
        nonceCount++
        val nonceCountHex = ByteBuffer.allocate(4).putInt(nonceCount).array().toHexString()
        val impi = getImpi(param)
        val response = Gbas.digestResponse(
            Gbas.Companion.ResponseParam(
                impi,
                realm!!,
                iccAKAResult.res.toHexString(),
                "GET",
                "/",
                nonce,
                nonceCountHex,
                cnonce,
                qop!!,
                "md5",
                iccAKAResult.res
            )
        )

        val url = getBsfUrl(param)
        // Retrofit asks converter factories in registration order, so the XML converter gets the
        // first chance to read the GbaResultJvm body.
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
            .addConverterFactory(GsonConverterFactory.create())
            .client(param.okhttp)
            .build()
        val service = retrofit.create(GbaService::class.java)

        // Same newline-free join as the first BSF header, now carrying nonce, nc, cnonce, opaque
        // and the computed response.
        val headerWWWAuthenticate = """
            Digest username="$impi",
            realm="${realm}",
            nonce="$nonce",
            uri="/",
            qop=$qop,
            nc=$nonceCountHex,
            cnonce="$cnonce",
            opaque="$opaque",
            response="$response",
            algorithm="$algorithm"
            """.trimIndent().replace("\n", "")

        if (verboseAuthLog) {
            GbaLog.d(
                "GbaImpl",
                "Authorization:$headerWWWAuthenticate"
            )
        }

        if (verboseLog) {
            GbaLog.d(
                "GbaImpl",
                "url:$url"
            )
            GbaLog.d(
                "GbaImpl",
                "User-Agent:Bootstrapping Client Agent; 3gpp-gba"
            )
            GbaLog.d("GbaImpl", "authorization:$headerWWWAuthenticate")
        }

        // digest authorization
        currentCoroutineContext().ensureActive()
        val (response1, timeTaken) = measureTimedValue {
            service
                .fetchH5Page(
                    url,
                    "Bootstrapping Client Agent; 3gpp-gba",
                    headerWWWAuthenticate
                )
                .execute()
        }
        if (timeTaken.inWholeMilliseconds > 200) {
            GbaLog.w("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        } else if (slowCallLog) {
            GbaLog.d("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        }

        currentCoroutineContext().ensureActive()
        logResponseBody(response1)

        // Only 200 counts as success here, and the body must also be present.
        if (response1.code() != 200) {
            throw GbaException(
                GbaResult.createServerError(
                    response1.code(),
                    "ESIM8002",
                    "authUe2bsf2 fail"
                )
            )
        }

        if (response1.body() == null) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "authUe2bsf2 server's body is empty"
                )
            )
        }

        val nafResult = response1.body()

        authUe2naf2(
            param,
            cb,
            iccAuth,
            response1.code(),
            nafResult!!
        )
    }

    /**
     * Answers the NAF challenge saved in authUe2naf1, requiring its realm, nonce, opaque,
     * algorithm and qop plus the BSF nonce. It derives ksNaf from iccAuth, "gba-me", the first
     * half of the decoded BSF nonce, the IMPI bytes and a NAF id for the cipher suite param.dep
     * picks for the host. A Digest header built from ksNaf, with the btid as username, goes with
     * the same DevAuth req under a fresh ES signature. On 200 with a body, the responses are
     * stored in nafRes and passed to getProvision.
     */
    private suspend fun authUe2naf2(
        param: GbaParam,
        cb: Callback,
        iccAuth: Gbas.Companion.IccAuthResult,
        statusCode: Int,
        btidResult: GbaResultJvm
    ) {
        GbaLog.d("GbaImpl", "authUe2naf2() called")

        currentCoroutineContext().ensureActive()

        val realm = nafResponseAuthHeader.getHeader(AuthorizationHeader.KEY_REALM)
        if (TextUtils.isEmpty(realm)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's realm is empty"
                )
            )
        }

        val nonce = nafResponseAuthHeader.getHeader(AuthorizationHeader.KEY_NONCE)
        if (TextUtils.isEmpty(nonce)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's nonce is empty"
                )
            )
        }

        val opaque = nafResponseAuthHeader.getHeader(AuthorizationHeader.KEY_OPAQUE)
        if (TextUtils.isEmpty(opaque)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's opaque is empty"
                )
            )
        }

        val algorithm = nafResponseAuthHeader.getHeader(AuthorizationHeader.KEY_ALGORITHM)
        if (TextUtils.isEmpty(algorithm)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's algorithm is empty"
                )
            )
        }

        val qop = nafResponseAuthHeader.getHeader(AuthorizationHeader.KEY_QOP)
        if (TextUtils.isEmpty(qop)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "server's qop is empty"
                )
            )
        }

        val bsfNonce = bsfResponseAuthHeader.getHeader(AuthorizationHeader.KEY_NONCE)
        if (TextUtils.isEmpty(bsfNonce)) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "no nonce"
                )
            )
        }
        // Same fixed host as bootstrap's base URL; only its host part is used to choose the cipher
        // suite.
        val nafUrl = "https://zdnlpz.yhdzd.chinamobile.com:7171"
        val host = Uri.parse(nafUrl).host!!
        val cipherSuiteName = param.dep.cipherSuiteFor(host)
        val cipherSuite = CipherSuite.fromName(cipherSuiteName)
        // An unrecognised suite name ends the run with ERROR_INVALID_CIPHER_SUITE before any key
        // is derived.
        if (cipherSuite == null) {
            throw GbaException(
                GbaResult.createError(
                    GBA_ERROR.ERROR_INVALID_CIPHER_SUITE,
                    "no cipherSuite found. hostName:$host cipherSuiteName:$cipherSuiteName"
                )
            )
        }
        val nafID = this.getNafId(param, cipherSuite.tlsParam)

        val p0 = "gba-me"
        val p1 = Gbas.getFirstHalf(bsfNonce!!.decodeByBase64())

        val impiRaw = getImpi(param)
        if (verboseAuthLog) {
            GbaLog.d("GbaImpl", "bsfNonce:$bsfNonce")
            GbaLog.d(
                "GbaImpl",
                "bsfNonce:${bsfNonce.decodeByBase64().toHexString()}"
            )
            GbaLog.d("GbaImpl", "IMPL    :$impiRaw")
        }
        // IMPI bytes in the platform default charset, the last derivation input before the NAF id.
        val p2 = impiRaw.toByteArray()

        val ksNaf = Gbas.deriveNafKey(iccAuth, p0, p1, p2, nafID)
        // client nonce
        val cnonce = newCnonce()
        nonceCount++
        val nc = ByteBuffer.allocate(4).putInt(nonceCount).array().toHexString()

        // ksNaf fills the slot that held the hex RES in authUe2bsf2, and the raw-bytes slot is
        // null here.
        val response = Gbas.digestResponse(
            Gbas.Companion.ResponseParam(
                btidResult.btid,
                realm!!,
                ksNaf,
                "POST",
                "/",
                nonce!!,
                nc,
                cnonce,
                qop!!,
                "md5",
                null
            )
        )
        if (debugEnabled) {
            GbaLog.d("GbaImpl", "bsfResponse:$response")
        }
        val headerWWWAuthenticate = """
                Digest username="${btidResult.btid}",
                realm="$realm",
                nonce="$nonce",
                uri="/",
                qop=$qop,
                nc=$nc,
                cnonce="$cnonce",
                opaque="$opaque",
                response="$response",
                algorithm="$algorithm"
                """.trimIndent().replace("\n", "")

        val id = getId(param)
        // Gives this request a new timestamp and matching signature; the reqId from bootstrap is
        // kept.
        extra.updateSignature()
        val esExtraHeaders = extra.toHeaders()
        val body = listOf(req)
        if (verboseLog) {
            GbaLog.d(
                "GbaImpl",
                "userAgent     :3gpp-gba"
            )
            GbaLog.d("GbaImpl", "id            :$id")
            GbaLog.d("GbaImpl", "esExtraHeaders:$esExtraHeaders")
            GbaLog.d("GbaImpl", "body          :$body")
            GbaLog.d("GbaImpl", "authorization :$headerWWWAuthenticate")
        }

        val (response2, timeTaken) = measureTimedValue {
            nsfService
                .sendHybridRequests(
                    id,
                    "3gpp-gba",
                    esExtraHeaders,
                    headerWWWAuthenticate,
                    body
                )
                .execute()
        }
        if (timeTaken.inWholeMilliseconds > 200) {
            GbaLog.w("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        } else if (slowCallLog) {
            GbaLog.d("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        }

        logListResponse(response2)

        if (response2.code() != 200) {
            throw GbaException(
                GbaResult.createServerError(
                    response2.code(),
                    "ESIM8002",
                    "authUe2naf2 code:${response2.code()}"
                )
            )
        }

        if (response2.body() == null) {
            throw GbaException(
                GbaResult.createServerError(
                    statusCode,
                    "ESIM8003",
                    "authUe2naf2 server's body is empty"
                )
            )
        }

        currentCoroutineContext().ensureActive()
        // Stored so doGetDeviceInfo can reuse the first response's AuthToken later.
        nafRes = response2.body()!!

        return getProvision(
            param,
            cb,
            response2.body()!!,
            headerWWWAuthenticate
        )
    }

    /**
     * Set only by authUe2naf2; reading it before that throws UninitializedPropertyAccessException,
     * which getDeviceInfo2 reports as ERROR_EXCEPTION.
     */
    private lateinit var nafRes: List<ESHybridResponse>

    /**
     * Builds the NAF id from the NAF FQDN and the suite's TLS parameter via GbasJvm.nafId; a null
     * id throws a NullPointerException, which the caller reports as ERROR_EXCEPTION.
     */
    private fun getNafId(param: GbaParam, tlsParam: Int): ByteArray {
        val nafFqdn = getNafFqdn(param)
        val nafID = GbasJvm.nafId(tlsParam, nafFqdn)
        if (debugEnabled) {
            GbaLog.d("GbaImpl", "FQDN  :$nafFqdn")
            GbaLog.d("GbaImpl", "NAF_ID:${nafID!!.toHexString()}")
        }
        return nafID!!
    }

    /**
     * Sends two requests in one body: a DevAuth using the AuthToken from the first NAF response,
     * and a Multi-SIM ServiceProvisionRequest asking for Binding when a watch is online, NoBinding
     * otherwise. On 200 it picks the response whose ReqName is ServiceProvisionRequest. A
     * ResultCode of 2000 yields the only success result of a run: WSAddress plus the URL-encoded
     * carrier post data. Every other outcome throws.
     */
    private fun getProvision(
        param: GbaParam,
        cb: Callback,
        res: List<ESHybridResponse>,
        authorization: String
    ) {
        val id = getId(param)

        extra.updateSignature()
        val esExtraHeaders = extra.toHeaders()

        val impiRaw = Gbas.buildImpiRaw(param.imsi, param.mcc, param.mnc)
        val request = ESHybridRequest().also {
            it.ReqName = "DevAuth"
            it.ReqSN = requestSerial.incrementAndGet()
            it.AuthType = "Token"
            it.Identity = impiRaw.encodeByBase64()
            // first() throws NoSuchElementException on an empty response list, reported as
            // ERROR_EXCEPTION.
            it.AuthToken = res.first().AuthToken
            it.DeviceID = DeviceId().also { id -> id.IMEI = param.watchImei }
        }

        val pairType =
            if (OnlineDeviceManager.isConnected()) "Binding" else "NoBinding"
        if (pairType == "NoBinding") {
            LogUtils.w("GbaImpl", "REQUEST_NOBINDING")
        }
        val request1 = ESHybridRequest().also {
            it.ReqName = "ServiceProvisionRequest"
            it.ReqSN = requestSerial.incrementAndGet()
            it.PrimaryIDType = "IMSI"
            it.PrimaryID = param.imsi
            it.Services = "Multi-SIM"
            it.MultiSIMServiceRequest = MultiSIMServiceRequest().also { request1 ->
                request1.Request = pairType
                request1.PrimaryIDType = "IMSI"
                request1.PrimaryID = param.imsi
                request1.SecondaryIDType = "EID"
                request1.SecondaryID = param.eid
                request1.DeviceID = DeviceId().also { id -> id.IMEI = param.watchImei }
                request1.EuiccPairing = param.euiccPairing
                request1.LiveIdSupported = true
            }
        }
        val body = listOf(request, request1)
        if (verboseLog) {
            GbaLog.d(
                "GbaImpl",
                "userAgent     :3gpp-gba"
            )
            GbaLog.d("GbaImpl", "id            :${id}")
            GbaLog.d("GbaImpl", "esExtraHeaders:$esExtraHeaders")
            GbaLog.d("GbaImpl", "authorization :$authorization")
            GbaLog.d("GbaImpl", "body          :$body")
        }

        val (res7, timeTaken) = measureTimedValue {
            nsfService
                .sendHybridRequests(
                    id,
                    "3gpp-gba",
                    esExtraHeaders,
                    "",
                    body
                )
                .execute()
        }
        if (timeTaken.inWholeMilliseconds > 200) {
            GbaLog.w("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        } else if (slowCallLog) {
            GbaLog.d("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        }

        logListResponse(res7)

        var statusCode = res7.code()

        if (injectFailures && Random.nextFloat() < failureRate) {
            statusCode = 205
            LogUtils.w("GbaImpl", "force randomly to statusCode:${statusCode}")
        }

        // Any status but 200 becomes ESIM8002.
        when (statusCode) {
            200 -> {
                val responses = res7.body()
                if (responses != null) {
                    val provisioningResponse =
                        responses.firstOrNull { "ServiceProvisionRequest".contentEquals(it.ReqName) }
                    if (provisioningResponse != null) {
                        if (injectFailures && Random.nextFloat() < failureRate) {
                            val resultCode = 2000
                            LogUtils.w("GbaImpl", "force randomly to resultCode:${resultCode}")
                        }
                        val resultCode = provisioningResponse.ResultCode
                        // Only ResultCode 2000 counts as success; any other value, including null,
                        // becomes a server error whose business code is that value as text.
                        if (resultCode != null &&
                            (2000 == resultCode)
                        ) {
                            var url: String? =
                                provisioningResponse.WSAddress
                            // E.g. WSUrlDataPart abc gives {"carrierPostData": "abc"}, which
                            // URLEncoder.encode turns into
                            // %7B%22carrierPostData%22%3A+%22abc%22%7D, so the URL becomes
                            // WSAddress?param= followed by that.
                            var postData =
                                """
                            {"carrierPostData": "${provisioningResponse.WSUrlDataPart}"}
                        """.trimIndent()
                            val data = URLEncoder.encode(postData)
                            if (debugEnabled) {
                                GbaLog.d("GbaImpl", "postData             :$postData")
                                GbaLog.d("GbaImpl", "postDataByUrlEncoding:$data")
                            }
                            url = "$url?param=$data"
                            // The full response list rides along as extra for callers that need
                            // more than the URL.
                            cb.onResult(
                                GbaResult(
                                    url,
                                    GBA_ERROR.NO_ERROR,
                                    "",
                                    responses
                                )
                            )
                            return
                        }

                        throw GbaException(
                            GbaResult.createServerError(
                                res7.code(),
                                "${provisioningResponse.ResultCode}",
                                "getProvision ResultCode:${ESHybridResponse.toCodeStr(provisioningResponse.ResultCode)}"
                            )
                        )
                    }
                }
            }
            else -> throw GbaException(
                GbaResult.createServerError(
                    res7.code(),
                    "ESIM8002",
                    "getProvision code:${res7.code()}"
                )
            )
        }
        // Reached when a 200 has no body or no ServiceProvisionRequest entry.
        throw GbaException(
            GbaResult.createServerError(
                res7.code(),
                "ESIM8003",
                "getProvision"
            )
        )
    }

    /**
     * IMPI from Gbas.buildImpi; it is the Digest username toward the BSF and an input to NAF key
     * derivation.
     */
    private fun getImpi(param: GbaParam): String {
        return Gbas.buildImpi(param.imsi, param.mcc, param.mnc)
    }

    private fun getBsfUrl(param: GbaParam): String {
        return "http://${getBsfHost(param)}:${8080}"
    }

    /**
     * Pads only a two-digit MNC to three digits: MCC 001 and MNC 01 give
     * bsf.mnc001.mcc001.pub.3gppnetwork.org, and a three-digit MNC is used as is.
     */
    private fun getBsfHost(param: GbaParam): String {
        var mnc = param.mnc
        if (mnc.length == 2) {
            mnc = "0" + mnc
        }
        return "bsf.mnc${mnc}.mcc${param.mcc}.pub.3gppnetwork.org"
    }

    /**
     * Logs only with verboseLog set, at debug level for 2xx and warning level otherwise.
     */
    private fun logResponseBody(res: Response<GbaResultJvm>) {
        if (verboseLog && res.isSuccessful) {
            GbaLog.d("GbaImpl", "res.body:${res.body()}")
        } else if (verboseLog) {
            GbaLog.w("GbaImpl", "res.body:${res.body()}")
        }
    }

    private fun logListResponse(res: Response<List<ESHybridResponse>>) {
        if (verboseLog) {
            if (res.isSuccessful) {
                GbaLog.d("GbaImpl", "res.body:${res.body()}")
            } else {
                GbaLog.d("GbaImpl", "res.body:${res.body()}")
            }
        }
    }

    private fun getNafFqdn(param: GbaParam): String {
        // the NAF FQDN always uses mnc000, whatever the subscriber's MNC
        param.mnc.length
        // Only the MCC varies, e.g. MCC 001 gives naf.mnc000.mcc001.pub.3gppnetwork.org.
        return "naf.mnc000.mcc${param.mcc}.pub.3gppnetwork.org"
    }

    /**
     * Runs doGetDeviceInfo on a new IO coroutine with the same exception mapping as start, so
     * success and failure both arrive through the handlers. It needs a prior run that reached
     * authUe2naf2.
     */
    fun getDeviceInfo2(cb: Callback) {
        GbaLog.d("GbaImpl", "getDeviceInfo() called with: cb = $cb")
        val logCb = LogCallback(cb)
        deviceInfoJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                doGetDeviceInfo()
            } catch (ce: CancellationException) {
                logCb.onResult(
                    GbaResult.createError(
                        GBA_ERROR.CANCELED,
                        "user cancel this request"
                    )
                )
            } catch (he: GbaException) {
                logCb.onResult(he.result)
            } catch (se: IOException) {
                cb.onResult(
                    GbaResult.createError(
                        GBA_ERROR.ERROR_HTTP_EXCEPTION,
                        "exception e:$se"
                    )
                )
            } catch (e: Exception) {
                cb.onResult(GbaResult.createError(GBA_ERROR.ERROR_EXCEPTION, "exception e:$e"))
            } finally {
                withContext(NonCancellable) {
                }
            }
        }
    }

    /**
     * Reuses lastParam, the ES headers and the stored AuthToken to send a Token DevAuth plus a
     * Multi-SIM GetDevServInfo. A 200 is reported by throwing a GbaException that wraps a NO_ERROR
     * result with the responses as extra, so getDeviceInfo2's GbaException handler delivers it.
     */
    fun doGetDeviceInfo() {
        val param = lastParam
        val id = getId(param)

        extra.updateSignature()
        val esExtraHeaders = extra.toHeaders()

        val impiRaw = Gbas.buildImpiRaw(param.imsi, param.mcc, param.mnc)
        val request = ESHybridRequest().also {
            it.ReqName = "DevAuth"
            it.ReqSN = requestSerial.incrementAndGet()
            it.AuthType = "Token"
            it.Identity = impiRaw.encodeByBase64()
            it.AuthToken = nafRes.first().AuthToken
            it.DeviceID = DeviceId().also { id -> id.IMEI = param.watchImei }
        }
        val request1 = ESHybridRequest().also {
            it.ReqName = "GetDevServInfo"
            it.ReqSN = requestSerial.incrementAndGet()
            it.Services = "Multi-SIM"
            it.PrimaryIDType = "IMSI"
            it.PrimaryID = param.imsi
            it.SecondaryIDType = "EID"
            it.SecondaryID = param.eid
        }

        val body = listOf(request, request1)
        if (verboseLog) {
            GbaLog.d(
                "GbaImpl",
                "userAgent     :3gpp-gba"
            )
            GbaLog.d("GbaImpl", "id            :${id}")
            GbaLog.d("GbaImpl", "esExtraHeaders:$esExtraHeaders")
            GbaLog.d("GbaImpl", "body          :$body")
        }

        val (res1, timeTaken) = measureTimedValue {
            nsfService
                .sendHybridRequests(
                    id,
                    "3gpp-gba",
                    esExtraHeaders,
                    "",
                    body
                )
                .execute()
        }

        if (timeTaken.inWholeMilliseconds > 200) {
            GbaLog.w("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
        } else {
            if (slowCallLog) {
                GbaLog.d("GbaImpl", "timeTaken:${timeTaken.inWholeMilliseconds} 200")
            }
        }

        logListResponse(res1)

        var statusCode = res1.code()

        if (injectFailures && Random.nextFloat() < failureRate) {
            statusCode = 205
            LogUtils.w("GbaImpl", "force randomly to statusCode:${statusCode}")
        }

        // Only 200 is matched; every other code falls through to the ESIM8002 throw.
        when (statusCode) {
            200 -> {
                val responses = res1.body()
                throw GbaException(
                    GbaResult("", GBA_ERROR.NO_ERROR, "", responses)
                )
            }
        }
        throw GbaException(
            GbaResult.createServerError(
                res1.code(),
                "ESIM8002",
                "doGetDeviceInfo code:${res1.code()}"
            )
        )
    }

    /**
     * These switches are all constant false, so the debug, verbose and failure-injection branches
     * in this object do not run.
     */
    private val debugEnabled = false

    private val verboseAuthLog = false

    private val verboseLog = false

    @JvmField
    val traceEnabled = false

    private val simulateFlag = false

    private val injectFailures = false

    /**
     * Follows debugEnabled, so calls of 200 ms or less are logged only when debugging.
     */
    private val slowCallLog = debugEnabled

    /**
     * Chance per check, used only when injectFailures is on, that a synthetic failure fires.
     */
    private val failureRate = 0.3f

    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    fun isTraceEnabled(): Boolean {
        return releaseLogEnabled
    }

    fun isVerboseEnabled(): Boolean {
        return verboseAuthLog
    }

    private val requestSerial = AtomicLong(1L)

    /**
     * SecureRandom so client nonces cannot be predicted from earlier ones.
     */
    private val cnonceRandom = SecureRandom()

    /**
     * Four random bytes as hex, i.e. eight hex digits such as 9f03a1c2.
     */
    private fun newCnonce(): String {
        val bytes = ByteArray(4)
        cnonceRandom.nextBytes(bytes)
        return bytes.toHexString()
    }

}
