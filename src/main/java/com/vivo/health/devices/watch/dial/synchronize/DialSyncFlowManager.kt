/*
 * Runs a process-wide queue of watch-face install, update and sync jobs for the connected device,
 * with one job running at a time. enqueueTask checks the install limit and the free storage.
 * execute then creates or updates a DialSyncInfo in syncQueue, stores it through DialSyncDbManager
 * and calls executeDialTask to select a job, and dispatchTaskStatus maps integer codes to the
 * start, run, retry and complete steps. Device results come back through dispatchDialEvent, and
 * completeTask moves the job into cacheQueue, deletes its stored record and selects the next one.
 * Registered SynchronizeFlowListener objects, keyed by their deviceId field, receive progress,
 * pending and result callbacks, many of them posted to the main looper. Only the task selection in
 * executeDialTask runs under a lock.
 */
package com.vivo.health.devices.watch.dial.synchronize

import android.os.Looper
import android.text.TextUtils
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.utils.NetUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.bean.DialSyncInfo
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr
import com.vivo.health.devices.watch.dial.dao.DialSyncDbManager
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.synchronize.enums.FreeStorageDetectionType
import com.vivo.health.devices.watch.dial.synchronize.enums.TriggerTaskType
import com.vivo.health.devices.watch.utils.CoroutineDelayManager
import com.vivo.health.devices.watch.utils.HandlerManager
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 表盘同步管理流程管理类
 */
class DialSyncFlowManager private constructor() {

    /**
     * syncId of the job last started by onTaskStarted. completeTask sets it to an empty string,
     * and getRunningSyncId refills it from the queue when it is unset.
     */
    private var runningSyncId: String? = null

    /**
     * Set by recoverSyncTasks. Until then, resolveTriggerType answers REDETECT whenever the queue
     * is non-empty.
     */
    private var dataLoaded: Boolean = false
    /**
     * One counter shared by all scheduleRetry chains. Each unhandled attempt increments it, and
     * every chain stops at maxNotifyCount, so chains running at the same time use up the same
     * budget. initializeWaitNotify resets it to 0.
     */
    private var notifyCount = 0
    /**
     * getDialEntry compares this against the current time to decide whether to query the dial
     * state again. registerListener and unregisterListener reset it to 0 so that the next
     * getDialEntry call queries the device.
     */
    private var lastStatusQueryTime = 0L

    // 短期状态缓存
    private var cachedDialState: Boolean = false

    //缓存当前连接的设备id
    private var cachedDeviceId: String? = null

    companion object {

        /**
         * The private constructor makes this the only way to get a manager. Kotlin's default lazy
         * mode synchronizes the first creation.
         */
        val instance: DialSyncFlowManager by lazy { DialSyncFlowManager() }

    }

    // 日志标签
    private var logTag: String = "DialSyncFlowManager"

    // 监听器列表（写入少，读取多） 支持动态替换
    private var listeners = CopyOnWriteArrayList<SynchronizeFlowListener>()

    // 安装队列，使用ConcurrentLinkedQueue保证线程安全
    @Volatile
    private var syncQueue = ConcurrentLinkedQueue<DialSyncInfo>()

    // 历史同步状态的数据，包括成功失败或者取消的数据
    @Volatile
    private var cacheQueue = ConcurrentLinkedQueue<DialSyncInfo>()

    // 调用来源（表盘商店）
    private val shopSource: String = "dialShop"

    // 调用来源（表盘浏览列表）
    private val moreSource: String = "dialMore"

    // 调用来源（表盘banner跳转）
    private val bannerSource: String = "dialBanner"

    // 调用来源（表盘详情）
    private val detailSource: String = "dialDetail"

    // 调用来源（「我的」入口）
    private val mySource: String = "dialMy"

    // 最多重试次数
    private val maxRetryCount: Int = -1

    // 锁对象
    private val lock = Any()

    // 触发任务类型
    private var triggerType: TriggerTaskType = TriggerTaskType.NONE

    /**
     * 延迟检查设备连接状态
     */
    fun postDisconnectCheck() {
        // onDeviceDisconnected reads the connection state 500 ms later on the main looper, not at
        // the time of this call.
        HandlerManager.create(Looper.getMainLooper()).postDelayed({
            onDeviceDisconnected()
        }, 500)
    }

    private fun onDeviceDisconnected() {
        // Acts only when no device is connected. Each running job is then dropped from syncQueue
        // without being copied to cacheQueue, and its stored status is deleted, so loadSyncData
        // cannot restore it later.
        if (!OnlineDeviceManager.isConnected()) {
            // 移除所有正在同步的任务
                syncQueue.forEach {
                    // Removing entries during forEach is allowed because ConcurrentLinkedQueue
                    // iterators are weakly consistent and do not throw
                    // ConcurrentModificationException.
                    if (it.isRunning) {
                        removeSyncTask(it.syncId)
                        DialSyncDbManager.instance.deleteSyncStatus(it.syncId)
                    }
                }
        }
    }

    // 监听回调最大执行次数
    private val maxNotifyCount = 4

    /**
     * 延迟通知同步失败
     */
    private fun scheduleRetryFail(listener: SynchronizeFlowListener?, info: DialSyncInfo) {
        // Repeats the failure notice every 500 ms on the main looper until the listener reports
        // the dial as synchronizing or notifyCount reaches maxNotifyCount.
        HandlerManager.create(Looper.getMainLooper()).postDelayed({
            retryNotifyFail(listener, info)
        }, 500)
    }

    private fun retryNotifyFail(listener: SynchronizeFlowListener?, info: DialSyncInfo) {
        // A null listener counts as unhandled (false), so the chain keeps rescheduling until the
        // shared budget runs out.
        val call = listener?.isDialSynchronizing(info.dialId) ?: false
        if (call) {
            LogUtils.d(logTag, "delayNotifyFail synchronizeStatus=$call syncInfo=$info")
            return
        }
        if (notifyCount < maxNotifyCount) {
            notifyCount++
            scheduleRetryFail(listener, info)
        }
    }


    /**
     * 移除指定同步任务
     * @param syncId 同步任务唯一id
     * @param isCacheStatus 是否缓存任务
     */
    private fun removeSyncTask(
        syncId: String?, isCacheStatus: Boolean = false
    ): DialSyncInfo? {
        // The entry is looked up before removal so it can be returned and, when isCacheStatus is
        // true, moved into cacheQueue. If syncId is not queued, the method returns null and
        // cacheQueue is left unchanged.
        val syncInfo = syncQueue.find { it.syncId == syncId }
        if (isCacheStatus) {
            syncInfo?.apply {
                // Any older entry with the same syncId is dropped first, so cacheQueue keeps at
                // most one entry per syncId.
                cacheQueue.removeIf { it.syncId == syncId }
                cacheQueue.add(this)
            }
        }
        // removeIf drops every matching entry, not just the one found above.
        syncQueue.removeIf { it.syncId == syncId }
        return syncInfo
    }


    private fun scheduleRetryProgress(listener: SynchronizeFlowListener?, info: DialSyncInfo) {
        // Uses the same 500 ms interval and the same shared notifyCount budget as the other retry
        // chains.
        HandlerManager.create(Looper.getMainLooper()).postDelayed({
            retryNotifyProgress(info, listener)
        }, 500)
    }

    private fun retryNotifyProgress(info: DialSyncInfo, listener: SynchronizeFlowListener?) {
        // An active dial gets a progress callback; any other dial makes the listener answer
        // whether the action can be performed. A true return from either callback ends the chain.
        val call = if (getDialEntry(info.dialId).isActive()) {
            listener?.onProgressUpdate(
                info.dialId, info.progress
            ) ?: false
        } else {
            LogUtils.d(logTag, "onPending 3 info=$info")
            listener?.canPerformAction(
                info.dialId, info.action
            ) ?: false
        }
        if (call) {
            LogUtils.d(logTag, "delayNotifyProgress synchronizeStatus=$call syncInfo=$info")
            return
        }
        if (notifyCount < maxNotifyCount) {
            notifyCount++
            scheduleRetryProgress(listener, info)
        }
    }


    /**
     * 延迟通知等待状态
     */
    private fun scheduleRetryPending(listener: SynchronizeFlowListener?, info: DialSyncInfo) {
        HandlerManager.create(Looper.getMainLooper()).postDelayed({
            retryNotifyPending(info, listener)
        }, 500)
    }

    private fun retryNotifyPending(info: DialSyncInfo, listener: SynchronizeFlowListener?) {
        // Makes the same choice as retryNotifyProgress. The two differ only in their log text and
        // in which scheduler they call again.
        val call = if (getDialEntry(info.dialId).isActive()) {
            listener?.onProgressUpdate(
                info.dialId, info.progress
            ) ?: false
        } else {
            LogUtils.d(logTag, "onPending 2 info=$info")
            listener?.canPerformAction(
                info.dialId, info.action
            ) ?: false
        }
        if (call) {
            LogUtils.d(logTag, "delayNotifyPending synchronizeStatus=$call syncInfo=$info")
            return
        }
        if (notifyCount < maxNotifyCount) {
            notifyCount++
            scheduleRetryPending(listener, info)
        }
    }

    /**
     * 任务开始
     */
    private fun onTaskStarted(info: DialSyncInfo) {
        // Records this job as running and makes it the only queued entry with isRunning true, so
        // takeNextTask and findRunningTask return it afterwards.
        runningSyncId = info.syncId
        syncQueue.forEach { syncInfo ->
            if (syncInfo.syncId == info.syncId) {
                // 任务状态未开始时重置并通知等待
                if (syncInfo.taskStatus <= -1) {
                    // A taskStatus of -1 or lower marks a job that has not begun. Such a job moves
                    // to 0, and listeners get one pending notice; jobs already at 0 or above get
                    // no notice.
                    syncInfo.taskStatus = 0
                    notifyPendingStatus(info)
                }
                syncInfo.isRunning = true
            } else {
                // Every other job is marked as not running. The status 2 dispatched after the loop
                // then goes to startSyncTask.
                syncInfo.isRunning = false
            }
        }
        // 开始同步
        dispatchTaskStatus(info, 2)
    }

    /**
     *  延迟通知同步成功
     */
    private fun scheduleRetrySuccess(
        listener: SynchronizeFlowListener?, info: DialSyncInfo, deviceId: String
    ) {
        // Without a stored comResp there is nothing to deliver again, so no retry is scheduled.
        // notifySyncFinish is what sets comResp.
        if (info.comResp == null) {
            LogUtils.d(logTag, "delayNotifySuccess syncInfo=$info")
            return
        }
        HandlerManager.create(Looper.getMainLooper()).postDelayed({
            retryNotifySuccess(listener, info, deviceId)
        }, 500)
    }


    /**
     * A job counts as idle when getDialEntry does not report the dial as active at this moment.
     */
    private fun isIdle(info: DialSyncInfo): Boolean {
        val completed = !getDialEntry(info.dialId).isActive()
        return completed
    }

    private fun startSyncTask(info: DialSyncInfo) {
        // If the dial is already active, a second start for it only logs. Otherwise taskStatus 2
        // marks the job as started before the download path runs.
        if (!getDialEntry(info.dialId).isActive()) {
            info.taskStatus = 2
            startDialDownload(info)
        } else {
            LogUtils.w(logTag, "synchronize dialId=${info.dialId} is running")
        }
    }

    private fun deliverSyncStatus(
        listener: SynchronizeFlowListener?, info: DialSyncInfo, deviceId: String
    ) {
        // Nothing happens while the dial is active. The 1000 ms loop below therefore ends as soon
        // as getDialEntry reports the dial as active.
        if (isIdle(info)) {
            var handledType = listener?.handleDialAction(
                info.dialId, deviceId, info.action
            ) ?: false
            // While the dial stays idle and the listener does not handle the action, this re-posts
            // itself every 1000 ms. With no listener nothing can handle it, so the task completes.
            if (listener == null) {
                dispatchTaskStatus(info, 7)
            } else if (!handledType) {
                HandlerManager.create(Looper.getMainLooper()).postDelayed({
                    retryDispatchSync(listener, info, deviceId)
                }, 1000)
            }
        }
    }


    private fun retryNotifySuccess(
        listener: SynchronizeFlowListener?, info: DialSyncInfo, deviceId: String
    ) {
        // Delivers the stored comResp again; a true return means the listener has consumed it.
        val call = listener?.onComResponse(
            info.dialId, deviceId, info.comResp
        ) ?: false
        if (call) {
            LogUtils.d(logTag, "delayNotifySuccess synchronizeStatus=$call syncInfo=$info")
            return
        }
        // 通知未被处理则继续重试
        if (notifyCount < maxNotifyCount) {
            // Starting from a count of 0, this check allows at most four more attempts before the
            // chain stops at 4; attempts made by other chains also count.
            notifyCount++
            scheduleRetrySuccess(listener, info, deviceId)
        }
    }

    private fun retryDispatchSync(
        listener: SynchronizeFlowListener?, info: DialSyncInfo, deviceId: String
    ) {
        // Entry point for the 1000 ms loop in deliverSyncStatus. Each pass checks again whether
        // the dial is idle.
        deliverSyncStatus(listener, info, deviceId)
    }

    /**
     * 完成同步
     */
    private fun notifySyncFinish(msg: Array<out Any>, info: DialSyncInfo, dialId: Long) {
        // msg carries the event's extra arguments: index 0 is read as the device id, and index 1,
        // when it is a DialBusinessComResp, as the response. An empty msg leaves the device id as
        // an empty string.
        var deviceId = ""
        if (msg.isNotEmpty()) {
            deviceId = msg[0] as String
        }
        listeners.forEach {
            if (msg.size > 1) {
                if (msg[1] is DialBusinessComResp) {
                    val resp = msg[1] as DialBusinessComResp
                    // Storing the response lets scheduleRetrySuccess deliver it again later, when
                    // notifyByEntryState sees status 33 or 43.
                    info.comResp = resp
                    it.onComResponse(dialId, deviceId, resp)
                }
            }
        }
        // The job is completed after the listeners are told, even when no response was supplied.
        dispatchTaskStatus(info, 7)
    }

    /**
     * 通知同步失败
     */
    private fun notifySyncFailed(info: DialSyncInfo, dialId: Long) {
        LogUtils.d(logTag, "onPending 5 info=$info")
        listeners.forEach {
            // Both callbacks are called only for their effect on the listener; their return values
            // are ignored.
            it.isDialSynchronizing(dialId)
            it.canPerformAction(dialId, info.action)
        }
    }

    /**
     * 同步最终失败
     */
    private fun failSyncTask(info: DialSyncInfo) {
        // Status 4 ends the job exactly like a finish does, through completeTask.
        dispatchTaskStatus(info, 7)
    }

    /**
     * 处理表盘事件
     */
    fun dispatchDialEvent(dialId: Long, event: Int, vararg extra: Any) {
        // The job is looked up by the cached device id plus dialId. An event for a dial with no
        // queued or cached job only posts a general onSyncFinished. Event codes: 2 finish, 1
        // failure, 4 cancel, 3 progress, 5 delayed re-run; other codes are ignored.
        val existInfo = findSyncInfo(dialId)
        if (existInfo == null) {
            LogUtils.d(logTag, "dialDispatcher_dial_data_null,dialId=$dialId,syncQueue=$syncQueue")
            postPendingNotify()
            return
        }

        try {
            when (event) {
                2 -> {
                    // Finish and failure are handled on the main looper, so the completion and
                    // retry steps they trigger run after this method returns.
                    HandlerManager.create(Looper.getMainLooper()).post {
                        notifySyncFinish(extra, existInfo, dialId)
                    }
                    LogUtils.d("DIAL_SYNC_TAG_1409", "SYNC_FINISH")
                }

                1 -> {
                    HandlerManager.create(Looper.getMainLooper()).post {
                        notifySyncFailed(existInfo, dialId)
                        // Status 3 goes to retrySyncTask, which either restarts the download or
                        // completes the job, depending on the retry limit.
                        dispatchTaskStatus(existInfo, 3)
                    }
                    LogUtils.d("DIAL_SYNC_TAG_1409", "dialDispatcher SYNC_FAIL FINISH")
                }

                4 -> {
                    LogUtils.d("DIAL_SYNC_TAG_1409", "dialDispatcher CANCEL_TASK FINISH")
                    // action is set to -1 before completing, so the pending notice that
                    // completeTask posts carries -1 for this dial.
                    existInfo.action = -1
                    dispatchTaskStatus(existInfo, 7)
                }

                3 -> {
                    LogUtils.d(logTag, "PROGRESS 进度开始")
                    if (extra.isNotEmpty()) {
                        // extra[0] must be an Int. A failed cast ends up in the catch below, which
                        // completes the job.
                        existInfo.progress = extra[0] as Int
                        listeners.forEach {
                            LogUtils.d(logTag, "PROGRESS 进度中：${existInfo.progress}")
                            // A negative progress value is reported to listeners as 99, while the
                            // stored value keeps the negative number.
                            it.onProgressUpdate(
                                existInfo.dialId,
                                if (existInfo.progress >= 0) existInfo.progress else 99
                            )
                        }
                    }
                    LogUtils.d(logTag, "PROGRESS 进度结束")
                }


                5 -> {
                    // Event 5 re-runs the queue after the default 5000 ms quiet period, as a
                    // non-touch call.
                    scheduleTaskDispose(existInfo, false)
                }
            }
        } catch (e: Exception) {
            LogUtils.e("DIAL_SYNC_TAG_1409", e.message)
            // Any exception thrown here on the calling thread completes the job, which removes it
            // from syncQueue.
            dispatchTaskStatus(existInfo, 7)
        }
    }


    /**
     * 重试同步任务
     */
    private fun retrySyncTask(info: DialSyncInfo) {
        // taskStatus 3 marks a retry. A new attempt starts only while the incremented
        // syncRetryCount is at most maxRetryCount, which is -1 here; otherwise the job completes.
        info.taskStatus = 3
        info.syncRetryCount++
        if (info.syncRetryCount <= maxRetryCount) {
            startSyncTask(info)
        } else {
            LogUtils.d("DIAL_SYNC_TAG_1409", "synchronizeFail FINISH")
            dispatchTaskStatus(info, 7)
        }

    }

    /**
     * 任务延迟执行
     */
    fun scheduleTaskDispose(syncInfo: DialSyncInfo, touch: Boolean, delayTime: Long = 5000L) {
        // A touch request for a job that is not running is ignored. Non-touch calls go ahead
        // either way.
        if (touch && !syncInfo.isRunning) {
            LogUtils.d(logTag, "taskDelayedDispose 手动触发逻辑")
            return
        }
        // The delayed block below compares elapsed time against this timestamp.
        syncInfo.delayedTriggerTimestamp = System.currentTimeMillis()
        // A delayTime of 0 skips the timer: the whole queue gets pending notices, and task
        // selection runs at once.
        if (delayTime == 0L) {
            LogUtils.d(logTag, "taskDelayedDispose 立即执行")
            postFlushTask()
            executeDialTask(syncInfo.syncId, touch, false)
            return
        }
        CoroutineDelayManager.getInstance().runDelayed(delayTime) { isRunning, _ ->
            val endTimeStamp = System.currentTimeMillis()
            val typeStatus = syncInfo.delayedTriggerTimestamp
            // Each call restamps delayedTriggerTimestamp, and the delayed block only runs the task
            // if at least delayTime has passed since the latest stamp. A newer call
            // therefore voids an older pending one: with 5000 ms scheduled at t=0 and again at
            // t=3000, the first callback sees about 2000 ms and only logs.
            val result = (endTimeStamp - typeStatus) >= delayTime
            // The queue runs only when both the isRunning flag from the callback and the
            // elapsed-time check are true.
            if (isRunning && result) {
                LogUtils.d(logTag, "taskDelayedDispose 重新执行任务")
                postFlushTask()
                executeDialTask(syncInfo.syncId, touch, false)
            } else {
                LogUtils.d(logTag, "taskDelayedDispose 任务执行已结束")
            }
        }
    }

    /**
     * Each listener gets one retry chain, chosen from the entry: an active dial gets progress,
     * syncStatus 33 or 43 gets the stored response, 34 or 44 gets the failure notice, and any
     * other state gets the pending notice.
     */
    private fun notifyByEntryState(entry: DialEntry, info: DialSyncInfo) {
        listeners.forEach { listener ->
            when {
                entry.isActive() -> scheduleRetryProgress(listener, info)
                entry.getSyncStatus() == 33 || entry.getSyncStatus() == 43 -> {
                    scheduleRetrySuccess(listener, info, getCachedDeviceId())
                }

                entry.getSyncStatus() == 34 || entry.getSyncStatus() == 44 -> {
                    scheduleRetryFail(listener, info)
                }

                else -> scheduleRetryPending(listener, info)
            }
        }
    }

    /**
     * Tries the listeners in order and stops at the first one that handles the action. If none
     * does, the listener whose deviceId equals shopSource enters the idle retry loop of
     * deliverSyncStatus.
     */
    private fun startDialDownload(info: DialSyncInfo) {
        try {
            val deviceInfo = OnlineDeviceManager.getDeviceInfo()
            val deviceId = deviceInfo?.deviceId ?: ""

            // 检查网络
            listeners.forEach { listener ->
                if (!NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
                    // These checks sit inside the loop, so they run only when at least one
                    // listener is registered. A missing network or device id completes the job at
                    // once. Because forEach is inline, return leaves startDialDownload entirely.
                    notifyMessage(ResourceUtils.getString(R.string.device_watch_dial_install_net_fail))
                    dispatchTaskStatus(info, 7)
                    return
                }
                if (TextUtils.isEmpty(deviceId)) {
                    LogUtils.d("DialDetailHelper", "startDialDownload deviceInfo is null")
                    dispatchTaskStatus(info, 7)
                    return
                }

                // A listener that reports the dial as ready gets the first chance to handle the
                // action.
                if (listener.isDialReady(info.dialId)) {
                    if (listener.handleDialAction(
                            info.dialId, deviceId, info.action
                        )
                    ) {
                        return
                    }
                }
                // Once the dial is active nothing more is tried, and the shop fallback is skipped
                // too.
                if (!isIdle(info)) return
                // A ready listener that declined above is asked a second time here.
                val call = listener.handleDialAction(
                    info.dialId, deviceId, info.action
                )
                if (call) {
                    return
                }
            }

            // 使用表盘商店来源的监听
            val shopListener =
                listeners.find { it.deviceId == shopSource }

            // 发送业务查询状态
            deliverSyncStatus(shopListener, info, deviceId)
        } catch (e: Exception) {
            LogUtils.d("DIAL_SYNC_TAG_1409", e.message)
            // Any exception on the download path completes the job, and the next queued job is
            // then selected.
            dispatchTaskStatus(info, 7)
        }
    }

    /**
     * 在主线程通知任务等待状态
     */
    private fun postFlushTask(info: DialSyncInfo? = null) {
        // Posted to the main looper, so the pending notices arrive after the caller's current
        // work. A null info means every queued job.
        HandlerManager.create(Looper.getMainLooper()).post {
            dispatchNotifyTask(info)
        }
    }

    /**
     * 通知等待状态，未指定任务时通知队列中的全部任务
     */
    private fun dispatchNotifyTask(info: DialSyncInfo?) {
        if (info == null) {
            // Status 1 sends each queued job a pending notice through notifyPendingStatus.
            syncQueue.forEach { syncInfo ->
                dispatchTaskStatus(syncInfo, 1)
            }
            return
        }
        dispatchTaskStatus(info, 1)
    }

    /**
     * 导流逻辑限制
     */
    private fun checkInstallLimit(dialInfo: DialInfo): Boolean {
        // 获取当前设备最大条数
        val maxInstallableDialCount =
            WatchProductBusinessMgr.getCurrentProcessor().getMaxInstallableDialCount()
        // 安装的表盘数量
        val installDialCount =
            WatchDialDataMgr.getInstance()?.getInstalledDialList(getCachedDeviceId())?.size ?: 0
        // 队列中安装的表盘数量
        var installCount = 0
        // Queued jobs with action 3 or 4 count as installs that are still to come.
        if (syncQueue.isNotEmpty()) {
            syncQueue.forEach {
                // 安装或更新
                if (it.action == 3 || it.action == 4) {
                    installCount++
                }
            }
        }
        // Example: a limit of 10 with 8 dials installed and 2 queued installs gives a remaining of
        // 0. Any action other than 2 is then refused, a message is shown, and listeners get
        // onSyncFinished.
        val remaining = maxInstallableDialCount - installDialCount - installCount
        val call = remaining <= 0 && dialInfo.action != 2
        if (call) {
            val text = String.format(
                ResourceUtils.getString(R.string.dial_append_upper_limit),
                maxInstallableDialCount.toString()
            )
            notifyMessage(text)
            postPendingNotify()
            LogUtils.d(
                "DIAL_SYNC_TAG_1409",
                "max install limit：maxInstallableDialCount=$maxInstallableDialCount,installDialCount=$installDialCount" + ",installCount=$installCount"
            )
        }
        // true means the caller may go on and enqueue the job.
        return !call
    }

    /**
     * 入队执行
     */
    fun enqueueTask(dialInfo: DialInfo) {
        LogUtils.d("DIAL_SYNC_TAG_1409", "enqueueTryExecution click")

        if (!checkInstallLimit(dialInfo)) return

        // Runs before the storage check, so a running job that has not become active within 2000
        // ms of selection is completed first.
        checkTimeout()
        // The detection result decides what happens: FREE goes on to execute with the DialInfo
        // that detection returns, NOT_FREE clears the idle jobs and shows a storage toast, and
        // TIMEOUT_INVALID only logs.
        FreeStorageDetection.checkFreeStorage(dialInfo, dialInfo.fileSize) { result, data ->
            when (result) {
                FreeStorageDetectionType.FREE -> execute(
                    dialInfo = data, deviceId = getCachedDeviceId()
                )

                FreeStorageDetectionType.NOT_FREE -> {
                    // The true argument makes clearAllTasks set syncStatus 1 on each job it clears
                    // before moving it into cacheQueue.
                    clearAllTasks(true)
                    DialSyncHelper.getInstance().showToast2(R.string.watch_storage_not_enough_and_please_clear2)
                    LogUtils.d(
                        "DIAL_SYNC_TAG_1409",
                        "enqueueTryExecution NOT_FREE：入队之前检测内存空间不足仅做toast提示"
                    )
                }

                FreeStorageDetectionType.TIMEOUT_INVALID -> LogUtils.d(
                    "DIAL_SYNC_TAG_1409", "enqueueTryExecution TIMEOUT_INVALID：超时或表盘文件无效，不做处理等待安装时再次检测"
                )

                else -> {}
            }
        }
    }

    /**
     * 存储检测执行
     */
    private fun execute(dialInfo: DialInfo, deviceId: String) {
        try {
            // Returns the queued job for this device and dial after updating its action, or
            // appends a new job.
            val info = getOrCreateSyncInfo(dialInfo, deviceId)
            if (info == null) {
                LogUtils.d("DIAL_SYNC_TAG_1409", "队列中存在空数据")
                return
            }

            // 更新同步状态
            if (info.syncStatus < 20) {
                // Only a syncStatus below 20 is replaced: actions 3 and 4 map to 30, action 2 maps
                // to 40, and any other action keeps the current value.
                when (info.action) {
                    4, 3 -> {
                        info.syncStatus = 30
                    }

                    2 -> {
                        info.syncStatus = 40
                    }
                }
            }
            LogUtils.d(
                logTag,
                "执行单个任务，同步id：${info.syncId}，设备id：$deviceId，动作类型：${info.action}，同步状态：${info.syncStatus}"
            )
            // 在主线程通知等待状态
            postFlushTask(info)
            // 存在正在下载的任务
            val existTask = hasRunningTask()
            // 尝试执行
            executeDialTask(info.syncId, true, existTask)
            // 持久化存储
            val bean = DialSyncHelper.getInstance().toStatusBean(info, getCachedDeviceId())
            // The job is stored after the first selection attempt, so loadSyncData can restore it
            // for this device.
            DialSyncDbManager.instance.saveSyncStatus(bean)
            if (syncQueue.isNotEmpty()) {
                // 查询正在执行的任务
                val runningTask = syncQueue.find { it.isRunning }
                // When no job is flagged as running, selection starts over with an empty id, which
                // starts the queue head.
                if (runningTask == null) {
                    executeDialTask("", true, false)
                    return
                }
                // A running job with 0 progress and a syncStatus other than 32 or 42 is reset and
                // restarted at once. Any other running job is re-run after 3500 ms as a touch.
                if (runningTask.progress == 0 && runningTask.syncStatus != 32 && runningTask.syncStatus != 42
                ) {
                    // Clearing isRunning makes takeNextTask return the queue head instead of this
                    // job.
                    runningTask.isRunning = false
                    runningTask.syncStatus = -1
                    // 执行启动表盘下载任务
                    executeDialTask(runningTask.syncId, true, false)
                    return
                }
                // 延迟处理正在执行的任务
                scheduleTaskDispose(runningTask, touch = true, 3500)
            }
        } catch (e: Exception) {
            // On any failure the queue still gets pending notices and a fresh selection.
            LogUtils.e(logTag, "executeSingleTask error", e)
            postFlushTask()
            executeDialTask("", true, false)
        }
    }

    /**
     * 更新同步状态
     */
    fun updateSyncStatus(dialId: Long, syncStatus: Int) {
        // syncQueue is searched first and takes precedence; cacheQueue is updated only when no
        // queued job with a non-empty syncId matches. Unlike findSyncInfo, this lookup uses dialId
        // alone, regardless of device.
        var info = syncQueue.find { it.dialId == dialId }
        if (info != null && !info.syncId.isNullOrEmpty()) {
            info.syncStatus = syncStatus
            return
        }
        info = cacheQueue.find { it.dialId == dialId }
        if (info != null && !info.syncId.isNullOrEmpty()) {
            info.syncStatus = syncStatus
        }
    }

    /**
     * 尝试执行任务队列
     * @param syncId 执行唯一标识
     * @param touch 是否为手动触发
     * @param running 是否存在已运行的任务
     */
    private fun executeDialTask(
        syncId: String?, touch: Boolean, running: Boolean
    ) {
        try {
            // 检查网络条件
            if (!NetUtils.isNetConnected()) {
                // Without a network, no job is selected and nothing is reported; the queue waits
                // for the next trigger.
                return
            }
            // 没有正在执行的任务
            if (!running) {
                // Selection runs under lock, so concurrent callers pick and start jobs one at a
                // time.
                synchronized(lock) {
                    val nextTask = takeNextTask()
                    if (nextTask != null) {
                        LogUtils.d(
                            "DIAL_SYNC_TAG_1409",
                            "executionDialTaskWithInternal syncId:${nextTask.dialId},dialName:${nextTask.dialName}"
                        )
                        // 从缓存队列中移除当前正在执行的任务
                        cacheQueue.removeIf { it.syncId == nextTask.syncId }
                        // 记录任务开始时间戳
                        nextTask.startCarryTimestamp = System.currentTimeMillis()
                        // An empty syncId or a touch starts the chosen job straight away through
                        // status 0. For example, completeTask passes null with touch false, which
                        // still counts as a touch start because null is empty.
                        val isTouchTrigger = syncId.isNullOrEmpty() || touch
                        // 安装或更新表盘
                        if (isTouchTrigger) {
                            LogUtils.d(
                                logTag,
                                "安装或更新新表盘 syncId:$syncId,touch:$touch,syncInfo.syncId:${nextTask.syncId}，syncInfo.dialId:${nextTask.dialId}"
                            )
                            dispatchTaskStatus(nextTask, 0)
                            return
                        }
                        // In the remaining non-touch case, an active dial is left alone. An idle
                        // one is reset to not started (-1) and restarted, so onTaskStarted sends a
                        // fresh pending notice.
                        val call = getDialEntry(nextTask.dialId).isActive()
                        if (call) {
                            LogUtils.d(
                                logTag,
                                "executionDialTaskWithInternal 当前表盘执行中 dialId=${nextTask.dialId} dialName=${nextTask.dialName}"
                            )
                            return
                        }
                        nextTask.isRunning = false
                        nextTask.syncStatus = -1
                        nextTask.taskStatus = -1
                        dispatchTaskStatus(nextTask, 0)
                    }
                }
            } else {
                // When a job is already running, only the ids are logged and no new job starts.
                LogUtils.d("DIAL_SYNC_TAG_1409", "syncId:$syncId,touch:$touch")
                val currentRunningSyncId = getRunningSyncId()
                val call = if (touch) {
                    syncId == currentRunningSyncId
                } else {
                    syncId == currentRunningSyncId
                }
            }
        } catch (e: Exception) {
            LogUtils.e("DIAL_SYNC_TAG_1409", e.message)
            postPendingNotify()
        }
    }


    /**
     * 过滤设备，绑定或者连接
     *
     * @param isFirstBind 是不是第一次绑定的设备
     */
    fun onDeviceBound(isFirstBind: Boolean) {
        // The device id is refreshed on every call. This changes the syncId prefix that
        // findSyncInfo and execute build.
        cachedDeviceId = OnlineDeviceManager.getDeviceId()
        //只有在首次绑定时进行同步
        if (isFirstBind) {
            startupSync()
        }
    }

    /**
     * 获取下一个任务
     */
    private fun takeNextTask(): DialSyncInfo? {
        if (syncQueue.isEmpty()) {
            LogUtils.d("DIAL_SYNC_TAG_1409", "queue is empty")
            return null
        }
        // The job started by onTaskStarted stays selected while it is still flagged as running.
        // Otherwise the queue head is returned without being removed.
        var syncInfo = syncQueue.find { it.isRunning && runningSyncId == it.syncId }
        if (syncInfo != null) {
            return syncInfo
        }
        LogUtils.d("DIAL_SYNC_TAG_1409", "消费一个新任务")
        return syncQueue.peek()
    }

    /**
     * 同步完成
     */
    private fun completeTask(info: DialSyncInfo) {
        // An empty string, not null; getRunningSyncId treats both as unset.
        runningSyncId = ""
        info.taskStatus = 7
        info.isRunning = false
        DialSyncDbManager.instance.deleteSyncStatus(info.syncId)
        postPendingNotify(info)
        // The job must leave syncQueue before executeDialTask below; otherwise the peek in
        // takeNextTask could return it again.
        removeSyncTask(info.syncId, true)
        postFlushTask()
        // A null syncId makes this a touch-style start of the next queued job.
        executeDialTask(null, false, false)
    }

    /**
     * 强制恢复任务
     */
    private fun forceRestoreTask() {
        if (syncQueue.isEmpty()) {
            LogUtils.d("DIAL_SYNC_TAG_1409", "forcedRestorationTask: syncQueue is empty")
            return
        }
        // A job already flagged as running is restarted through startSyncTask (status 2).
        // Otherwise the queue head is started from the beginning through status 0.
        var syncInfo = syncQueue.find { it.isRunning }

        if (syncInfo != null) {
            LogUtils.d("DIAL_SYNC_TAG_1409", "forcedRestorationTask: find running task")
            dispatchTaskStatus(syncInfo, 2)
        } else {
            LogUtils.d("DIAL_SYNC_TAG_1409", "forcedRestorationTask: find next task")
            syncInfo = syncQueue.peek()
            syncInfo?.let { dispatchTaskStatus(it, 0) }
        }
    }

    /**
     * 获取当前正在运行的任务
     */
    private fun findRunningTask(): DialSyncInfo? {
        // Prefers the job matching runningSyncId if it is still flagged as running; otherwise
        // returns any running job.
        var info = syncQueue.find { it.syncId == runningSyncId }
        if (info != null && info.isRunning) {
            return info
        }
        return syncQueue.find { it.isRunning }
    }

    /**
     * 获取当前正在执行的同步id
     */
    fun getRunningSyncId(): String {
        // Returns the stored id when it is set. Otherwise it looks for a running job, stores that
        // job's syncId and returns it, or returns an empty string when no job runs.
        val call = !runningSyncId.isNullOrEmpty()
        if (call) return runningSyncId ?: ""
        val info = findRunningTask()
        val call2 = info == null
        if (call2) return ""
        runningSyncId = info!!.syncId
        return runningSyncId ?: ""
    }

    /**
     * 获取当前连接的设备id，避免重复调用
     */
    fun getCachedDeviceId(): String {
        // Queried again only while the stored value is null or empty. A non-empty value is kept
        // until onDeviceBound replaces it.
        if (cachedDeviceId.isNullOrEmpty()) {
            cachedDeviceId = OnlineDeviceManager.getDeviceId()
        }
        return cachedDeviceId ?: ""
    }

    /**
     * 获取当前banner来源
     */
    fun getBannerSource(): String {
        return bannerSource
    }

    /**
     * 获取表盘详情来源
     */
    fun getDetailSource(): String {
        return detailSource
    }

    /**
     * 获取表盘浏览列表来源
     */
    fun getMoreSource(): String {
        return moreSource
    }

    /**
     * 获取表盘商店来源
     */
    fun getShopSource(): String {
        return shopSource
    }

    /**
     * 获取「我的」入口来源
     */
    fun getMySource(): String {
        return mySource
    }

    /**
     * 获取表盘状态
     */
    fun getDialEntry(dialId: Long): DialEntry {
        // A dial with no job gets a default DialSyncInfo, so the entry carries that object's
        // default field values.
        val syncInfo = findSyncInfo(dialId) ?: DialSyncInfo()
        LogUtils.d(logTag, "getDialStatus syncInfo=$syncInfo")
        //缓存状态
        val now = System.currentTimeMillis()
        // The device is queried only when more than 500 ms have passed since lastStatusQueryTime.
        // Otherwise the last queried state is reused, and that one value is shared by all dials.
        if (now - lastStatusQueryTime > 500) {
            cachedDialState =
                WatchDialDataMgr.getInstance().queryDialState(getCachedDeviceId(), dialId)
        }
        return DialEntry(
            syncInfo.taskStatus,
            dialId,
            syncInfo.progress,
            syncInfo.syncStatus,
            syncInfo.action,
            cachedDialState
        )
    }

    /**
     * 从任务队列和缓存队列中查找对应的DialSyncInfo
     */
    private fun findSyncInfo(dialId: Long): DialSyncInfo? {
        // syncId is the device id and the dial id joined as strings; for example, device id "abc"
        // and dial 7 give "abc7". A match in syncQueue also removes cacheQueue entries with the
        // same id, so a dial is not found in both queues.
        val syncId = getCachedDeviceId() + dialId
        val info = syncQueue.find { syncInfo -> syncInfo.syncId == syncId }
        if (info != null && !info.syncId.isNullOrEmpty()) {
            cacheQueue.removeIf { it.syncId == syncId }
            return info
        }
        return cacheQueue.find { syncInfo -> syncInfo.syncId == syncId }
    }


    /**
     * 队列中是否存在正在执行的任务
     *  @return {@code false} 不存在 {@code true} 存在
     */
    private fun hasRunningTask(): Boolean {
        if (syncQueue.isEmpty()) return false
        return syncQueue.any { it.isRunning }
    }

    /**
     * 初始化刷新任务队列
     */
    private fun initializeWaitNotify() {

        // Runs on an IO coroutine, so the device query in getDialEntry stays off the main thread.
        // The retry chains scheduled from here still post to the main looper.
        CoroutineScope(Dispatchers.IO).launch {
            if (!syncQueue.isEmpty()) {
                val allItemInfoList = HashSet<DialSyncInfo>()
                allItemInfoList.addAll(syncQueue)
                allItemInfoList.addAll(cacheQueue)

                syncQueue.forEach { syncInfo ->
                    notifyCount = 0
                    // notifyCount is reset for each queued job, so every job starts with a fresh
                    // budget while earlier chains may still be running.
                    val entry = getDialEntry(syncInfo.dialId)
                    notifyByEntryState(entry, syncInfo)
                }
            }
        }
    }

    /**
     * 主动恢复
     */
    private fun loadSyncData(deviceId: String): Boolean {
        // Reads the stored jobs for deviceId and appends the ones whose syncId is not already
        // queued. Returns false when nothing is stored.
        val recoverList = DialSyncDbManager.instance.querySyncStatusList(deviceId)
        if (recoverList.isEmpty()) {
            LogUtils.e("DIAL_SYNC_TAG_1409", "loadSyncData: recoverList is empty")
            return false
        }
        // 将数据库实体转换为待同步列表
        val recoverItems = recoverList.map {
            DialSyncHelper.getInstance().toSyncInfo(it)
        }
        if (recoverItems.isEmpty()) {
            LogUtils.e("DIAL_SYNC_TAG_1409", "loadSyncData: recoverItems is empty")
            return false
        }
        // 添加恢复的资源到安装队列中
        recoverItems.forEach { restoredInfo ->
            val existSyncInfo = syncQueue.any { (it.syncId == restoredInfo.syncId) }
            if (existSyncInfo) {
                return@forEach
            }
            // 不存在则加入队列
            syncQueue.add(restoredInfo)
        }
        // 加载完成后刷新
        postFlushTask()
        // Returns true even when every restored job was already in the queue.
        return true
    }

    /**
     * 提示信息
     */
    private fun notifyMessage(message: String) {
        listeners.forEach {
            it.logMessage(message)
        }
    }


    /**
     * 发送消息
     */
    private fun postPendingNotify(syncTask: DialSyncInfo? = null) {
        // A null syncTask sends a general onSyncFinished to every listener. A job sends a
        // canPerformAction query for its dial and action.
        HandlerManager.create(Looper.getMainLooper()).post {
            notifyPendingTasks(syncTask)
        }
    }

    /**
     * 任务执行通知
     */
    private fun notifyPendingTasks(syncTask: DialSyncInfo?) {
        listeners.forEach {
            if (syncTask == null) {
                it.onSyncFinished()
            } else {
                LogUtils.d(logTag, "onPending 1 info=$syncTask")
                it.canPerformAction(
                    syncTask.dialId, syncTask.action
                )
            }
        }
    }

    /**
     * 注册监听器
     */
    fun registerListener(listener: SynchronizeFlowListener) {
        // 强制刷新
        lastStatusQueryTime = 0
        // Any listener already registered with the same deviceId is replaced.
        addListener(listener)
    }

    /**
     * 注销监听器
     */
    fun unregisterListener(listener: SynchronizeFlowListener) {
        // Removal matches on deviceId, so it also drops a different listener object registered
        // under the same key.
        listeners.removeIf { it.deviceId == listener.deviceId }
        if (listener.deviceId == shopSource) {
            // Removing the shop listener cancels the scope of CoroutineDelayManager, which
            // scheduleTaskDispose uses for its timers.
            CoroutineDelayManager.getInstance().cancelScope()
        }
        postDisconnectCheck()
        // Once the last listener is gone, the history of finished jobs in cacheQueue is discarded.
        if (listeners.isEmpty()) {
            cacheQueue.clear()
        }
        lastStatusQueryTime = 0
    }


    /**
     * 处理安装中的逻辑
     */
    private fun notifyPendingStatus(info: DialSyncInfo) {
        try {
            LogUtils.d(logTag, "onPending 4 info=$info")
            // A listener that throws is logged, and the listeners after it in the list are not
            // called for this notice.
            listeners.forEach {
                it.canPerformAction(
                    info.dialId, info.action
                )
            }
        } catch (e: Exception) {
            LogUtils.e("DIAL_SYNC_TAG_1409", e.message)
        }
    }

    /**
     * 获取或创建同步信息
     */
    private fun getOrCreateSyncInfo(dialInfo: DialInfo, deviceId: String): DialSyncInfo? {
        // Uses the same id scheme as findSyncInfo, but with the deviceId passed in.
        val syncId = deviceId + dialInfo.dialId
        // 已经存在则更新操作状态（不论是处于何种动作，遵循最新的指令指示）
        if (syncQueue.any { syncInfo -> syncInfo.syncId == syncId }) {
            // 从队列中获取现有任务
            val existingInfo = syncQueue.find { syncInfo -> syncInfo.syncId == syncId }
            if (existingInfo == null) {
                return null
            }
            // 存在则更新
            existingInfo.action = dialInfo.action
            return existingInfo
        } else {
            // New jobs go to the tail of the queue, so takeNextTask reaches them after older ones.
            val syncInfo = DialSyncHelper.getInstance().fromDialInfo(dialInfo, deviceId)
            syncQueue.add(syncInfo)
            return syncInfo
        }
    }

    /**
     * 确定任务重试触发类型
     */
    private fun resolveTriggerType(): TriggerTaskType {
        // Returns NONE for an empty queue. It returns REDETECT before the data is loaded and in
        // every case not handled below.
        if (syncQueue.isEmpty()) return TriggerTaskType.NONE
        try {
            // 数据未加载时延迟重新检测
            if (!dataLoaded) {
                LogUtils.d("DIAL_SYNC_TAG_1409", "not load data,delay redetect")
                return TriggerTaskType.REDETECT
            }
            val runningTask = syncQueue.find { it.isRunning }
            // A running job at taskStatus 2 or higher whose dial is no longer active is restarted
            // through startSyncTask and reported as TRIGGERED. An active one falls through to
            // REDETECT.
            if (runningTask != null && runningTask.taskStatus >= 2) {
                LogUtils.d("DIAL_SYNC_TAG_1409", "syncId:${runningTask.dialId} is running")
                val call = getDialEntry(runningTask.dialId).isActive()
                if (call) {
                    LogUtils.d(
                        logTag,
                        "reTriggerQueueTask syncId:${runningTask.dialId} ${runningTask.dialName} 已有任务在运行"
                    )
                } else {
                    runningTask.isRunning = false
                    runningTask.syncStatus = -1
                    dispatchTaskStatus(runningTask, 2)
                    return TriggerTaskType.TRIGGERED
                }
            }
        } catch (e: Exception) {
            LogUtils.e("DIAL_SYNC_TAG_1409", e.message)
        }
        // 其余情况重新检测
        return TriggerTaskType.REDETECT
    }

    /**
     * 添加监听器到列表
     */
    private fun addListener(listener: SynchronizeFlowListener) {
        // deviceId serves as the source key here, compared against values such as shopSource, so
        // each key holds at most one listener.
        listeners.removeIf { it.deviceId == listener.deviceId }
        listeners.add(listener)
    }

    /**
     * 加载未结束的任务
     */
    fun recoverSyncTasks() {
        // Only REDETECT, as stored by startupSync, reloads the stored jobs. After a successful
        // load, the running job or the queue head is restarted 200 ms later on the main looper.
        dataLoaded = true
        LogUtils.d("DIAL_SYNC_TAG_1409", "recoverSyncTasks:${triggerType}")
        if (triggerType == TriggerTaskType.REDETECT) {
            val deviceId = OnlineDeviceManager.getDeviceId()
            val result = loadSyncData(deviceId)
            if (result) {
                LogUtils.d("DIAL_SYNC_TAG_1409", "recoverSyncTasks:${true}")
                HandlerManager.create(Looper.getMainLooper()).postDelayed({
                    restoreForcedTask()
                }, 200)
            }
        }
    }


    //强制恢复任务
    private fun restoreForcedTask() {
        LogUtils.d("DIAL_SYNC_TAG_1409", "recoverSyncTasks:forcedRestorationTask")
        forceRestoreTask()
    }

    /**
     * 分发任务状态
     */
    private fun dispatchTaskStatus(info: DialSyncInfo, status: Int) {
        // Central status switch: 0 starts a job, 1 sends a pending notice, 2 runs the download
        // path, 3 retries, and 4 and 7 complete. Any other code does nothing.
        when (status) {
            2 -> startSyncTask(info)

            3 -> retrySyncTask(info)

            7 -> completeTask(info)

            1 -> notifyPendingStatus(info)

            4 -> failSyncTask(info)

            0 -> onTaskStarted(info)
        }
    }

    /**
     * 启动同步检测逻辑
     */
    private fun startupSync() {
        // initializeWaitNotify runs asynchronously, so its notices may arrive after the trigger
        // type has been resolved.
        initializeWaitNotify()
        // 确定任务触发类型
        triggerType = resolveTriggerType()
        val runningTask = syncQueue.find { it.isRunning }
        // With no running job, selection runs with an empty id, which starts the queue head. A
        // running job is re-run after 2000 ms instead.
        if (runningTask == null) {
            executeDialTask("", false, false)
        } else {
            scheduleTaskDispose(runningTask, false, 2000)
        }
    }

    /**
     * 清空所有任务
     */
    fun clearAllTasks(isFullStorage: Boolean) {
        // Jobs whose dial is active are kept. Every other job is copied into cacheQueue, marked
        // with syncStatus 1 when isFullStorage is true, and announced to listeners with a pending
        // notice.
        syncQueue.forEach { syncInfo ->
            val active = getDialEntry(syncInfo.dialId).isActive()
            if (active) {
                return@forEach
            }
            if (isFullStorage) {
                syncInfo.syncStatus = 1
            }
            cacheQueue.removeIf { it.syncId == syncInfo.syncId }
            cacheQueue.add(syncInfo)
            postPendingNotify(syncInfo)

        }
        // Removal is decided by isRunning alone, independent of the activity check above.
        syncQueue.removeIf { !it.isRunning }
    }

    /**
     * 检查超时情况
     * 开始执行超过两秒仍未处于执行状态，则结束该任务
     */
    private fun checkTimeout() {
        if (!syncQueue.isEmpty()) {
            val runningTask = syncQueue.find {
                it.isRunning
            }
            if (runningTask != null) {
                val call = getDialEntry(runningTask.dialId).isActive()
                // Example: a job stamped at 10000 ms and still inactive at 12500 ms gives 2500 >
                // 2000, so it is completed. A startCarryTimestamp of 0 means selection never
                // stamped the job, so it is left alone.
                if (!call && runningTask.startCarryTimestamp > 0) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val duration = currentTimeMillis - runningTask.startCarryTimestamp
                    val call2 = duration > 2000
                    if (call2) {
                        dispatchTaskStatus(runningTask, 7)
                    }
                }
            }
        }
    }

    /**
     * 存储检测结果处理
     */
    fun onStorageDetected(
        dialId: Long,
        deviceId: String,
        storageType: FreeStorageDetectionType
    ) {
        val syncId = deviceId + dialId
        // Whenever the job is queued, it moves into cacheQueue whatever the result. Only NOT_FREE
        // and TIMEOUT_INVALID also set syncStatus 1.
        val syncInfo = removeSyncTask(syncId, true)

        if (storageType == FreeStorageDetectionType.NOT_FREE || storageType == FreeStorageDetectionType.TIMEOUT_INVALID) {
            if (syncInfo != null) {
                syncInfo.syncStatus = 1
            }
        }
        // When no job was queued, this posts a general onSyncFinished instead of a notice for one
        // dial.
        postPendingNotify(syncInfo)
    }

}
