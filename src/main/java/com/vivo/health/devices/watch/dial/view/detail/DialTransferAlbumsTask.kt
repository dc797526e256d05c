/*
 * upload collects the pending tasks from shared preferences. Unless the task is canceled or
 * nothing is pending, it marks the upload state as running and hands the tasks to sendNext. Each
 * task starts only after the previous task's callback, and sendNext finishes the state once the
 * index passes the last task or cancel is seen. Completed tasks are written back to preferences,
 * so a later upload skips them.
 */
package com.vivo.health.devices.watch.dial.view.detail

import com.google.gson.Gson
import com.vivo.framework.CommonInit
import com.vivo.framework.upload.IUploadTask
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialTransferTask
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialTransferController
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3TransferController
import com.vivo.health.utils.log.LogUtils
import java.io.File

/**
 * Background upload of photo dial albums: sends the archive of every pending photo transfer task
 * to the watch, one after the other, and reports each task's progress; a task whose file arrived
 * is marked complete so that its config can be applied.
 */
class DialTransferAlbumsTask : IUploadTask {

    /**
     * The flag is read between tasks, so cancelling stops the chain before the next task but lets
     * a running transfer go on.
     */
    @Volatile
    private var canceled = false

    /** Receives the progress of each task; called on the transfer's thread. */
    @Volatile
    var progressListener: ((TransferProgressInfo) -> Unit)? = null

    fun setCanceled(canceled: Boolean) {
        this.canceled = canceled
    }

    fun isCanceled(): Boolean = canceled

    override fun upload(state: UploadDataHelper.UploadTaskState) {
        val pending = pendingTasks()
        if (canceled || pending.isEmpty()) {
            state.finish()
            return
        }
        state.execute()
        sendNext(pending, 0, state)
    }

    private fun pendingTasks(): List<Pair<String, PhotoDialTransferTask>> {
        return SPUtil.getAll(CommonInit.application).mapNotNull { (key, value) ->
            if (!key.startsWith(PhotoDialV3TransferController.TASK_KEY_PREFIX) || value !is String) {
                return@mapNotNull null
            }
            try {
                val task = gson.fromJson(value, PhotoDialTransferTask::class.java)
                // Completed tasks and values that fail to parse are left out without an error.
                if (task.transferComplete) null else key to task
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun sendNext(tasks: List<Pair<String, PhotoDialTransferTask>>, index: Int, state: UploadDataHelper.UploadTaskState) {
        if (canceled || index >= tasks.size) {
            state.finish()
            return
        }
        val (key, task) = tasks[index]
        // Example: for tasks [A, B] where A's file is gone, A is reported failed at 0 and B is
        // sent. After B completes, index 2 reaches the list size and the state finishes.
        if (!File(task.transferPath).isFile) {
            LogUtils.w(TAG, "sendNext: ${task.transferPath} is gone")
            progressListener?.invoke(TransferProgressInfo(task.taskId, TransferProgressInfo.STATE_FAILED, 0))
            sendNext(tasks, index + 1, state)
            return
        }
        val started = PhotoDialTransferController.transfer(task.transferPath, task.transferFileName,
            object : PhotoDialTransferController.TransferListener {
                override fun onProgress(progress: Int) {
                    progressListener?.invoke(TransferProgressInfo(task.taskId, TransferProgressInfo.STATE_RUNNING, progress))
                }

                override fun onComplete() {
                    // The task is written back under the same key, so the next pendingTasks call
                    // no longer lists it.
                    task.transferComplete = true
                    SPUtil.put(key, gson.toJson(task))
                    progressListener?.invoke(TransferProgressInfo(task.taskId, TransferProgressInfo.STATE_SUCCESS, 100))
                    sendNext(tasks, index + 1, state)
                }

                override fun onFailure(errorCode: Int) {
                    progressListener?.invoke(TransferProgressInfo(task.taskId, TransferProgressInfo.STATE_FAILED, 0))
                    sendNext(tasks, index + 1, state)
                }
            })
        // A transfer that did not start moves on to the next task without any progress report.
        if (!started) {
            sendNext(tasks, index + 1, state)
        }
    }

    companion object {
        private const val TAG = "DialTransferAlbumsTask"
        private val gson = Gson()
    }
}
