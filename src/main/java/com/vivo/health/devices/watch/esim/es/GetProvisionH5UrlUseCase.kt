/*
 * Runs GBA provisioning for one SIM: startProvisioning builds a GbaDep over the card's USIM
 * authentication and a per-host cipher-suite lookup, packs it with the SIM identities, the Gbas
 * app credentials and an OkHttp client into a GbaParam, and hands it to GbaImpl, which reports a
 * GbaResult to the callback. The client's hostname verifier fills hostCipherSuites, which dep
 * reads back.
 */
package com.vivo.health.devices.watch.esim.es

import android.content.Context
import android.telephony.TelephonyManager

import com.vivo.framework.CommonInit

import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection

import okhttp3.OkHttpClient

/**
 * UseCase: 负责对接业务入参，调用 Gba 服务获取管理/预置 URL
 *
 * 设计说明：
 * - 把 TelephonyManager 与 HostnameVerifier 等系统相关依赖封装在这里，调用方仅通过回调获取结构化结果（GbaResult）
 */
class GetProvisionH5UrlUseCase {

    private val telephonyManager: TelephonyManager =
        CommonInit.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private val gbaService: Gba = GbaImpl
    /**
     * Maps each hostname to its negotiated cipher suite; it is concurrent because the verifier
     * writes it and dep reads it, possibly from different threads.
     */
    private val hostCipherSuites = ConcurrentHashMap<String, String>()
    /**
     * Built on first use, which is the GbaParam construction in startProvisioning, then reused by
     * every later call on this instance.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .hostnameVerifier { hostname, session ->
                // cache hostname and its cipher suite
                val cipherSuite = session?.cipherSuite
                if (!hostname.isNullOrEmpty() && !cipherSuite.isNullOrEmpty()) {
                    hostCipherSuites[hostname] = cipherSuite
                }
                // Accepts only when both hostname and session are present and the platform's
                // default verifier accepts them; the cache entry above is written first either
                // way.
                hostname != null && session != null &&
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
            .build()
    }


    /**
     * 使用 Callback 的异步调用：启动预置流程，并将结构化结果回调给调用者。
     *
     * 说明：
     * - 本方法会构建 GbaParam 并调用 gbaService.start2。
     */
    fun startProvisioning(
        simInfo: SimInfo,
        eid: String,
        watchImei: String,
        callback: Callback // 回调，携带 GbaResult
    ) {
        // 1. 准备依赖
        val dep = object : GbaDep {
            override fun cipherSuiteFor(hostname: String): String {
                // Falls back to this fixed suite for hosts the verifier has not yet seen.
                return hostCipherSuites[hostname] ?: "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384"
            }

            override fun iccAuth(challenge: String): String {
                // 调用底层的 SIM 卡鉴权
                return telephonyManager.getIccAuthentication(
                    simInfo.subId,
                    2, // TelephonyManager.APPTYPE_USIM
                    129, // TelephonyManager.AUTHTYPE_EAP_AKA
                    challenge
                )
            }
        }

        // 2. 准备参数
        val param = GbaParam(
            simInfo.imsi,
            simInfo.imei,
            simInfo.mcc,
            simInfo.mnc,
            Gbas.clientId,
            Gbas.clientSecret,
            okHttpClient,
            dep,
            eid,
            watchImei,
            true
        )

        // 3. Kick start!
        gbaService.start(param, callback)
    }

    fun getProvisionH5Url(
        simInfo: SimInfo,
        eid: String,
        watchImei: String,
        callback: Callback // 回调，携带 GbaResult
    ) {
        startProvisioning(simInfo, eid, watchImei, callback)
    }
}
