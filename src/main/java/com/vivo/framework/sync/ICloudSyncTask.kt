package com.vivo.framework.sync

interface ICloudSyncTask {
    /**
     * Outcome callbacks for a cloud sync. Only a failure carries a reason string.
     */
    interface ICloudSyncListener {
        fun onSyncSuccess()
        fun onSyncFailed(reason: String)
        fun onSyncRefresh(isAutoRefresh: Boolean)
    }
}
