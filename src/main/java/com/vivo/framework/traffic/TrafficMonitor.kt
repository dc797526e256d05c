/*
 * Keeps per-URL network traffic statistics in a shared singleton. recordTraffic stamps each
 * request with time, foreground and screen state and feeds it into an in-memory top-five set
 * ordered by bytes. About once a minute it merges that set with the MMKV multi-process cache,
 * writes it back and empties the set. The cache is wiped when its save timestamp falls on the
 * previous day. reportTraffic sends a tracking event for single large transfers and
 * reportTopTraffic sends the current top set; createRetrofit and httpClient build clients that
 * attach the traffic monitor interceptor.
 */
package com.vivo.framework.traffic

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.velridor.self.plugin.downloader.constants.HttpConstants
import com.tencent.mmkv.MMKV
import com.vivo.framework.base.app.BaseApplication
import com.vivo.framework.network.interceptor.InterceptorHelper
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.utils.ScreenUtils
import com.vivo.health.utils.SystemUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.time.TimeUtils
import java.net.Proxy
import java.util.TreeSet
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.ForkJoinWorkerThread
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TrafficMonitor {
    private val trafficCache = MMKV.mmkvWithID("top_traffic_data", MMKV.MULTI_PROCESS_MODE)

    /**
     * The comparator sorts by size, largest first, and never returns 0. Equal-sized entries are
     * therefore all kept, with a newcomer placed after them, but contains or remove cannot find an
     * element, so entries are removed with an identity removeIf.
     */
    @Volatile
    var topTrafficData : TreeSet<TrafficStaInfo> = TreeSet { object1: TrafficStaInfo, object2: TrafficStaInfo ->
        if (object1.size >= object2.size){
            if (object1.size > object2.size) -1 else 1
        }else{
            1
        }
    }

    private val lock = Object()

    companion object{
        private class TrafficWorkerThread(pool: ForkJoinPool) : ForkJoinWorkerThread(pool) {
            init {
                name = "TrafficWorker-${poolIndex}"
            }

            companion object {
                private var poolIndex = 1
            }
        }

        @Volatile
        private var instance: TrafficMonitor? = null

        // Double-checked locking: the volatile field lets the second check inside synchronized see
        // an instance that another thread has published.
        fun getInstance(): TrafficMonitor {
            return instance ?: synchronized(this) {
                instance ?: TrafficMonitor().also { instance = it }
            }
        }

        // Two workers built by TrafficWorkerThread, no uncaught-exception handler, and asyncMode
        // false, so local tasks run last-in first-out.
        val forkJoinPool = ForkJoinPool(2,{
                pool -> TrafficWorkerThread(pool)
        },null,false)

    }

    /**
     * Example: entries sized 900 and 500 plus a new URL's 700 give the order 900, 700, 500. Once a
     * sixth entry arrives, the smallest is polled until five remain. This method takes no lock
     * itself; recordTraffic calls it under lock.
     */
    fun recordTopTraffic(trafficInfo: TrafficInfo){
        var staInfo = topTrafficData.firstOrNull { it -> it.url == trafficInfo.url }
        if (staInfo != null) {
            // Taken out while its size changes and put back after, so the set stays in order.
            topTrafficData.removeIf { it === staInfo }
            staInfo.detailInfo.add(trafficInfo)
            staInfo.size += trafficInfo.size
            // Caps each URL's detail list at 50 by dropping the last item after an add.
            if (staInfo.detailInfo.size > 50){
                staInfo.detailInfo.pollLast()
            }
            topTrafficData.add(staInfo)
        }else {
            staInfo = TrafficStaInfo(trafficInfo.url, trafficInfo.size)
            staInfo.detailInfo.add(trafficInfo)
            topTrafficData.add(staInfo)
        }

        while (topTrafficData.size > 5) {
            topTrafficData.pollLast()
        }
    }

    fun reportTraffic(url: String, size: Long){
        val trafficInfo = recordTraffic(url, size)
        // Both thresholds are strict: 1 MiB (1,048,576 bytes) with the screen off and 3 MiB with
        // it on. A 2 MiB transfer is reported only when the screen is off.
        if (trafficInfo.isScreenOff && size > 1 * 1024 * 1024) {
            TrackerUtil.onSingleEvent(
                "A89|11147", mapOf(
                    "url" to trafficInfo.url,
                    "size" to trafficInfo.size.toString(),
                    "isScreenOff" to trafficInfo.isScreenOff.toString(),
                    "time" to trafficInfo.time.toString(),
                    "isEnterForgroundState" to trafficInfo.isEnterForgroundState.toString()
                )
            )
        }else if (!trafficInfo.isScreenOff && size > 3 * 1024 * 1024){
            TrackerUtil.onSingleEvent(
                "A89|11147", mapOf(
                    "url" to trafficInfo.url,
                    "size" to trafficInfo.size.toString(),
                    "isScreenOff" to trafficInfo.isScreenOff.toString(),
                    "time" to trafficInfo.time.toString(),
                    "isEnterForgroundState" to trafficInfo.isEnterForgroundState.toString()
                )
            )
        }
    }

    fun createRetrofit() : Retrofit{
        LogUtils.d("TrafficMonitor", "createRetrofit")
        val client = OkHttpClient().newBuilder()
            .proxy(Proxy.NO_PROXY)
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
        return Retrofit.Builder()
            .baseUrl(HttpConstants.baseUrl)
            .client(
                client.addNetworkInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return chain.proceed(chain.request())
                    }
                })
                    .addInterceptor(InterceptorHelper.getTrafficMonitorInterceptor()).build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }

    /** An OkHttp client whose calls are recorded like those of the Retrofit client. */
    fun httpClient(): OkHttpClient = OkHttpClient().newBuilder()
        .proxy(Proxy.NO_PROXY)
        .readTimeout(30L, TimeUnit.SECONDS)
        .connectTimeout(30L, TimeUnit.SECONDS)
        .addInterceptor(InterceptorHelper.getTrafficMonitorInterceptor())
        .build()

    fun isMonitorEnabled(): Boolean {
       return VivoHealthFavor.isTrafficMonitorEnabled() && SystemUtils.isVivoPhone()
    }

    fun reportTopTraffic(size: Long, threshold: Long, type: Int){
        // The whole top set is serialized to JSON, so the event carries at most five entries with
        // up to 50 details each.
        TrackerUtil.onSingleEvent("A89|11148", mapOf("size" to size.toString(), "threshold" to threshold.toString(), "type" to type.toString(), "topDetailData" to GsonTool.toJson(topTrafficData)))
    }

    /**
     * Merges each cached URL entry into the in-memory set by the rules of recordTopTraffic,
     * skipping the timestamp key. It then saves the merged top five and empties the set, so the
     * cache holds the totals until the next merge.
     */
    fun resetCacheData(){
        val keys = trafficCache.allKeys()?.toSet()
        keys?.forEach { key ->
            if (key == "traffic_save_timestamp"){
                return@forEach
            }
            val value = trafficCache.decodeString(key)
            val type = object: TypeToken<TrafficStaInfo>() {}.type
            var result = TrafficStaInfo()
            // A parse failure returns from the whole method, not just this key, so nothing is
            // saved or cleared on that call.
            try {
                result = GsonTool.fromJson(value, TrafficStaInfo::class.java)
            } catch (e: JsonSyntaxException) {
                LogUtils.w("TrafficMonitor", "resetCacheData $e")
                return
            }catch (e: JsonParseException){
                LogUtils.w("TrafficMonitor", "resetCacheData $e")
                return
            }
            var staInfo = topTrafficData.firstOrNull { it -> it.url == key }
            if (staInfo != null) {
                topTrafficData.removeIf { it === staInfo }
                staInfo.detailInfo.addAll(result.detailInfo)
                staInfo.size += result.size
                if (staInfo.detailInfo.size > 50){
                    staInfo.detailInfo.pollLast()
                }
                topTrafficData.add(staInfo)
            }else {
                topTrafficData.add(result)
            }
            while (topTrafficData.size > 5) {
                topTrafficData.pollLast()
            }

        }
        saveTopTraffic()
        topTrafficData.clear()
    }

    fun saveTopTraffic(){
        // Writing is skipped once the cache holds more than 3 MiB (3,145,728 bytes), and the old
        // entries and timestamp then stay as they are.
        if(trafficCache.actualSize() > 3 * 1024 * 1024){
            LogUtils.w("TrafficMonitor", "top traffic is not enough, size is ${trafficCache.actualSize()}")
            return
        }
        // Each entry is stored under its URL, the key that resetCacheData matches against. URLs
        // that fell out of the top five keep their older cached values.
        topTrafficData.forEach { it -> trafficCache.encode(it.url, GsonTool.toJson(it)) }
        trafficCache.encode("traffic_save_timestamp", System.currentTimeMillis())
        trafficCache.sync()
    }

    fun recordTraffic(url: String, size: Long): TrafficInfo {
        // The read, merge and save steps all run under lock, so concurrent calls do not interleave
        // changes to the set and the cache.
        synchronized(lock) {
            val isEnterForeground = BaseApplication.getInstance<BaseApplication>().isEnterForeground()
            val isScreenOff = ScreenUtils.isScreenOff()
            val result = TrafficInfo(url, size, System.currentTimeMillis(), isEnterForeground, isScreenOff)
            // MMKV gives 0 when no timestamp is stored. The value read here is still used below
            // after the daily wipe rewrites it.
            val lastTimeStamp = trafficCache.decodeLong("traffic_save_timestamp")
            if (TimeUtils.isYesterday(lastTimeStamp)){
                trafficCache.clear()
                trafficCache.encode("traffic_save_timestamp", System.currentTimeMillis())
                topTrafficData.clear()
            }

            // Example: after a save at 10:00:00, a call at 10:00:59 only updates memory. A call at
            // 10:01:00 merges and clears the set, so it then holds just this request.
            if (abs(System.currentTimeMillis()) - lastTimeStamp >= 60 * 1000) {
                resetCacheData()
            }
            recordTopTraffic(result)
            return result;
        }
    }
}
