/*
 * Cloud sync task contract whose settable, clearable listener hears success, failure with a
 * reason, or refresh.
 */
package com.vivo.framework.sync

interface ICloudSyncTask {

    fun setListener(listener: ICloudSyncListener?)

    fun clearListener()

    interface ICloudSyncListener {
        fun onSyncSuccess()
        fun onSyncFailed(reason: String)
        fun onSyncRefresh(isAutoRefresh: Boolean)
    }
}
