/*
 * ARouter provider contract for pulling health data from a connected watch. Data can be requested
 * with a response callback or fetched actively, and listeners can follow sync progress and
 * sport-record syncing. It also answers whether a sync is running and whether the watch is
 * connected.
 */
package com.vivo.health.lib.router.applewatch

import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.health.lib.router.syncdata.AppleWatchSportRecordsSyncingListener
import com.vivo.health.lib.router.syncdata.WatchSyncSimpleListener

interface IAppleWatchDataBleService : IProvider {
    /**
     * 请求当前手表的健康数据
     * */
    fun requestHealthData(startTime: Long, callback: IAppleWatchDataCommResponse)

    /**
     * 主动拉取健康数据
     * */
    fun fetchHealthData(startTime: Long, callback: WatchSyncSimpleListener, widgetName: String = "")

    fun registerSyncProgressListener(listener: IAppleWatchDataSyncProgress?)

    fun unregisterSyncProgressListener(listener: IAppleWatchDataSyncProgress?)

    fun registerSportRecordsListener(listener: AppleWatchSportRecordsSyncingListener?)

    fun isSyncing(): Boolean

    /**
     * 是否连接上了
     * */
    fun isConnected(): Boolean
}
