/*
 * Builds Retrofit service proxies on top of one lazily created OkHttpClient with 15-second
 * connect, read and write timeouts and an adjustable interceptor chain. Callers set the base URL
 * and change interceptors through the chainable setters, then call createService. Interceptor
 * changes must be finished before the client is first used, because the client reads the list only
 * once, when it is built.
 */
package com.vivo.railwaysdk.network.utils

import com.vivo.railwaysdk.network.interceptors.HeaderInterceptor
import com.vivo.railwaysdk.network.interceptors.HttpLogInterceptor
import com.vivo.railwaysdk.network.interceptors.RetryConnectInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitManager {

    private var baseUrl = ""

    private val timeoutSeconds = 15L

    /**
     * Runs once, on the first getOkHttpClient call. Interceptors added to the list after that
     * never reach this client.
     */
    private val client by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)

        kotlin.run {
            getInterceptors().forEach {
                builder.addInterceptor(it)
            }
        }
        builder.build()
    }

    /**
     * The default chain order is logging, headers, retry, and OkHttp runs application interceptors
     * in the order they were added.
     */
    private val listInterceptor by lazy {
        mutableListOf<Interceptor>().apply {
            add(HttpLogInterceptor())
            add(HeaderInterceptor())
            add(RetryConnectInterceptor())
        }
    }

    fun <T> createService(serviceClass: Class<T>): T {
        // A new Retrofit is built on every call and takes whatever baseUrl holds at that moment,
        // so setBaseUrl must run first. Retrofit rejects a malformed base URL when it builds.
        val retrofit = Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(getOkHttpClient())
            addConverterFactory(GsonConverterFactory.create())
        }.build()
        return retrofit.create(serviceClass)
    }

    fun getInterceptors(): MutableList<Interceptor> {
        return listInterceptor
    }

    fun getOkHttpClient(): OkHttpClient {
        return client
    }

    fun setBaseUrl(baseUrl: String): RetrofitManager {
        this.baseUrl = baseUrl
        return this
    }

    // Inserts at addIndex when it lies within the current list, otherwise appends.
    fun initInterceptor(list: List<Interceptor>, isClear: Boolean = false, addIndex: Int = -1): RetrofitManager {
        // The clear runs before the index check, so after a clear the size is 0 and any addIndex
        // appends. With the three defaults, addIndex 1 inserts after logging, while 3 or -1
        // appends.
        if (isClear) getInterceptors().clear()
        if (addIndex != -1 && addIndex < getInterceptors().size) {
            getInterceptors().addAll(addIndex, list)
        } else {
            getInterceptors().addAll(list)
        }
        return this
    }
}
