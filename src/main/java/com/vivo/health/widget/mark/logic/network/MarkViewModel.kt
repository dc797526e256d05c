/*
 * Coordinates syncing of mark data with the cloud through MarkSyncRepo, running most repo calls on
 * a private IO coroutine scope. Uploads are throttled by lastSyncTime. A call to syncIfStale
 * within 8 minutes of the last upload schedules a delayed upload instead of starting one. A failed
 * upload resets the timestamp, so the next call goes through at once. Full sync falls back to a
 * local-only sync when isSyncAllowed fails.
 */
package com.vivo.health.widget.mark.logic.network

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil
import com.vivo.framework.utils.DisposableKt
import com.vivo.framework.utils.ThreadManagerKt
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.utils.log.LogUtils

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarkViewModel(
    val repo: MarkSyncRepo
) : ViewModel() {

    companion object {
        /**
         * A lazily built shared instance whose repo comes from MarkSyncRepo.createInstance().
         */
        val instance: MarkViewModel by lazy { MarkViewModel(MarkSyncRepo.createInstance()) }

    }

    /**
     * This scope owns its own Job. After cancelSync cancels it, coroutines launched through
     * launchIO are cancelled before their body runs.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    val syncState = MutableLiveData<Boolean>()

    private val accountService by lazy {
        ARouter.getInstance().navigation(IAccountService::class.java) as IAccountService
    }
    private var lastSyncTime: Long = 0L
    private val syncTimerRunnable = Runnable {
        onSyncTimerTick(this)
    }
    private var scheduledTask: DisposableKt? = null

    private var lastDailySyncTime = 0L

    private fun launchIO(action: suspend () -> Unit) {
        scope.launch {
            withContext(Dispatchers.IO) {
                action.invoke()
            }
        }
    }

    /**
     * The result of either the local sync or the full sync goes both to syncState and to the
     * optional callback.
     */
    private fun startSyncForAllData(callback: ((isSuccess: Boolean) -> Unit)? = null){

        if (!isSyncAllowed()) {
            launchIO {
                repo.syncLocalData(false){
                    syncState.n(it)
                    callback?.invoke(it)
                }
            }
            return
        }

        launchIO {
            repo.syncAllData {
                syncState.n(it)
                callback?.invoke(it)
            }
        }

    }

    fun dailySyncFromCloud(){
        val curTime = System.currentTimeMillis()
        // 8 * 60 * 1000 = 480000 ms, the same window that isDueForSync uses. The timestamp is set
        // before the request and reset to 0 on failure. Unlike the upload path, this calls the
        // repo directly rather than through launchIO.
        if (curTime - lastDailySyncTime < 8 * 60 * 1000){
            LogUtils.d("MarkViewModel","daily sync to frequently in time ${curTime - lastDailySyncTime}")
            return
        }
        lastDailySyncTime = curTime
        repo.syncDataFromCloud {
            if (!it) {
                lastDailySyncTime = 0
            }
        }
    }

    fun syncIfStale() {

        if (!isSyncAllowed()) {
            return
        }

        val curTime = System.currentTimeMillis()
        if (!isDueForSync(curTime)) {
            scheduleDelayedSync()
        } else {
            syncImmediately()
        }
    }

    fun isDueForSync(curTime: Long): Boolean {
        // For example, after an upload at time t, a call at t + 300000 is not due, since 300000 <
        // 480000. With lastSyncTime at 0, any current time is due.
        return curTime - lastSyncTime >= 480000L
    }

    fun isSyncAllowed(): Boolean {
        val syncAllowed = accountService.isLogin && accountService.cloudSyncSwitch && !CommonMultiProcessKeyValueUtil.isForbidMarkSync()
        if (!syncAllowed) {
            LogUtils.d("MarkViewModel","sync disabled isLogin = ${accountService.isLogin} cloudSyncSwitch = ${accountService.cloudSyncSwitch}")
        }
        return syncAllowed
    }

    fun cancelSync() {
        scope.cancel()
    }

    fun syncAll() {
        startSyncForAllData()

    }

    fun syncAllData(callback: ((isSuccess: Boolean) -> Unit)?) {
        startSyncForAllData(callback)
    }

    /**
     * 立即上传数据到云端
     */
    fun syncImmediately() {
        // The timestamp is set before launching, so calls made while this upload is still running
        // are treated as not due.
        lastSyncTime = System.currentTimeMillis()
        launchIO {
            repo.syncDailyDataToCloud {
                if (!it) {
                    lastSyncTime = 0
                }
            }
        }
    }

    /**
     * 延迟 8 分钟后发起上传请求
     */
    fun scheduleDelayedSync() {

        // Any earlier task that is still pending is disposed before being replaced. The new task
        // is therefore scheduled a full 480000 ms after this call.
        scheduledTask?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        scheduledTask = ThreadManagerKt.scheduleOnceExecutor(
            syncTimerRunnable,
            Dispatchers.IO,
            480000L,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * This does not recheck isSyncAllowed when the timer fires.
     */
    private fun onSyncTimerTick(markViewModel: MarkViewModel) {
        markViewModel.syncImmediately()
    }
}
