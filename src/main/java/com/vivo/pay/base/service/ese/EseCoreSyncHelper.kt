/*
 * The init block registers this object with the default EventBus the first time any member is
 * used. register gives a caller's Callback an id, and that id travels in the EseCoreBean sent to
 * EseCoreService. messageEventBus then removes the callback matching an event's id and calls it.
 * queryCardDetailByAid turns this flow into a blocking call with SrvControl.
 */
package com.vivo.pay.base.service.ese

import android.content.Intent
import androidx.annotation.WorkerThread
import com.alibaba.android.arouter.utils.TextUtils
import com.vivo.pay.base.VivoNfcPayApplication
import com.vivo.pay.base.buscard.http.entities.EseCoreBean
import com.vivo.pay.base.common.util.Logger
import com.vivo.pay.base.secard.bean.CardDetailBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * ese_core服务的请求通过service.startService传入回调id的方式发起，结果经EventBus返回后按回调id分发给对应的回调。
 * 同步查询使用同步锁等待结果，超时时间为30秒。
 *
 */
object EseCoreSyncHelper {
    private const val TAG = "EseCoreSyncHelper"

    /**
     * Ids run from 0 through 100000 and then wrap to 0. After a wrap, a reused id replaces a
     * callback that is still waiting.
     */
    object ID {
        private var id = 0

        @Synchronized
        operator fun next(): Int {
            if (id > 100000) id = 0
            return id++
        }
    }

    /**
     * Guarded by synchronizing on the map itself in register and takeCallback.
     */
    private val callbacks = HashMap<Int, Callback>()

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * One-shot latch. With notNeedLock true, await returns at once. Because release sets unlocked
     * under the lock, a release before await is not lost. A timeout returns quietly, with no sign
     * to the caller.
     */
    class SrvControl(notNeedLock: Boolean) {
        private val lock = java.lang.Object()
        @Volatile
        private var unlocked: Boolean = notNeedLock
        private var timeoutMillis = 30000L

        fun await() {
            try {
                synchronized(lock) {
                    Logger.d(TAG, "lock: locker.wait(), wait_time = $timeoutMillis")
                    if (!unlocked) {
                        Logger.d(TAG, "lock: locker.wait(), need to lock")
                        lock.wait(timeoutMillis)
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "lock: exception = ${e.message}")
                // Restores the interrupt flag so the calling thread can still see it.
                if (e is InterruptedException) Thread.currentThread().interrupt()
            }
        }

        fun release() {
            synchronized(lock) {
                Logger.d(TAG, "unLock: locker.notify()")
                unlocked = true
                lock.notify()
            }
        }
    }

    interface Callback {
        fun onResult(obj: Any?)
    }

    /**
     * A null callback stores nothing and gets -1, which takeCallback never finds.
     */
    fun register(callback: Callback?): Int {
        callback?.run {
            val id = ID.next()
            synchronized(callbacks) { callbacks[id] = this }
            return id
        }
        return -1
    }

    @WorkerThread
    fun queryCardDetailByAid(aid: String?): CardDetailBean? {
        if (TextUtils.isEmpty(aid)) {
            return null
        }
        var cardDetailBean: CardDetailBean? = null
        val control = SrvControl(false)
        EseCoreSyncHelper.requestCardDetailByAid(aid, object : EseCoreSyncHelper.Callback {
            override fun onResult(obj: Any?) {
                Logger.d(TAG, "queryCardDetailFromWatchByAid: finish")
                // as? turns any other result type into null.
                cardDetailBean = obj as? CardDetailBean
                control.release()
            }
        })
        Logger.d(TAG, "queryCardDetailFromWatchByAid: start")
        control.await()
        return cardDetailBean
    }

    /**
     * An empty aid or a missing application answers the callback with null right away, before
     * await is reached.
     */
    fun requestCardDetailByAid(aid: String?, callback: Callback?) {
        if (TextUtils.isEmpty(aid)) {
            callback?.onResult(null)
            return
        }
        VivoNfcPayApplication.getInstance().vivoPayApplication?.run {
            val p = EseCoreBean().also {
                it.callbackId = register(callback)
                it.aid = aid
            }
            val i = Intent(this, EseCoreService::class.java).also {
                it.action = "action.querycarddetail.fromwatch.byaid"
                it.putExtra("key.EseCoreBean", p)
            }
            startService(i)
            return
        }
        callback?.onResult(null)
    }

    internal fun takeCallback(id: Int): Callback? {
        return synchronized(callbacks) { callbacks.remove(id) }
    }

    @Suppress("Unused")
    data class EseCoreSyncEvent(val id: Int, val obj: Any?)

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("Unused")
    fun messageEventBus(eventBean: EseCoreSyncEvent?) {
        /**
         * A null event or an unknown id does nothing. Removing the entry means each callback runs
         * at most once.
         */
        val cb = takeCallback(eventBean?.id ?: -1)
        cb?.onResult(eventBean?.obj)
    }
}
