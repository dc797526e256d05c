/*
 * Keeps arbitrary values in an in-memory map under string keys, each dropped after its own
 * timeout. putData stores the value and posts a delayed main-looper message carrying the key. When
 * that message is handled, the key is removed through a weak reference, so a pending message does
 * not keep the provider alive.
 */
package com.vivo.health.cache

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.alibaba.android.arouter.facade.annotation.Route

import java.lang.ref.WeakReference

@Route(path = "/sport/provider/largeData")
class SportCacheDataProviderImpl : ISportCacheDataProvider {
    private val dataMap = HashMap<String, Any>()

    private val timeoutHandler: TimeoutHandler by lazy {
        TimeoutHandler(WeakReference(this))
    }

    override fun init(context: Context?) {

    }

    /**
     * Declared as a nested class holding only a weak owner reference, so it keeps no strong
     * reference to the provider.
     */
    @SuppressLint("HandlerLeak")
    class TimeoutHandler(private val ownerRef: WeakReference<SportCacheDataProviderImpl>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            ownerRef.get()?.let {
                val key = msg.obj
                if (key is String) {
                    it.removeEntry(key)
                }
            }
        }

    }

    override fun putData(key: String, value: Any, timeoutInMills: Long) {

        dataMap[key] = value
        scheduleRemoval(key, timeoutInMills)
    }

    override fun getData(key: String): Any? {
        return dataMap[key]
    }

    private fun scheduleRemoval(key: String, timeoutInMills: Long) {
        val msg = timeoutHandler.obtainMessage()
        msg.obj = key

        timeoutHandler.sendMessageDelayed(msg, timeoutInMills);
    }

    private fun removeEntry(key: String) {
        if (dataMap.containsKey(key)) {
            dataMap.remove(key)
        }
    }
}
