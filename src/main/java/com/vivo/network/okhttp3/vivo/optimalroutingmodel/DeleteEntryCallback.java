/*
 * Deletes the stored rows for one ip and networkId pair once an async lookup hands it a database.
 * ip and networkId must be set before the callback runs.
 */
package com.vivo.network.okhttp3.vivo.optimalroutingmodel;

import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

class DeleteEntryCallback implements ValueCallback<SQLites> {
    public String ip;
    public String networkId;

    /**
     * 按 ip 和 network_id 删除连接历史行为条目
     * @param sqlites SQLites数据库访问接口
     */
    @Override
    public void onReceiveValue(SQLites sqlites) {
        if (sqlites == null) {
            LogUtils.debug("ConnectHistoricalBehaviorDataBase", "sqlites is null");
            return;
        }
        try {
            // Both conditions must hold, so rows for the same ip on other networks remain;
            // failures are logged, not rethrown.
            sqlites.delete("NetworkSDK_connect_historical_behavior")
                    .setWhere(QueryWhere.eq("ip", this.ip))
                    .andWhere(QueryWhere.eq("network_id", this.networkId))
                    .execute();
        } catch (Exception e) {
            LogUtils.error("ConnectHistoricalBehaviorDataBase", "deleteConnectHistoricalBehavior failed "+ e.toString());
        }
    }
}
