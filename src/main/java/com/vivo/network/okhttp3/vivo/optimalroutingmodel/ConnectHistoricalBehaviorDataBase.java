/*
 * Persists connect-history entries to the NetworkSDK_connect_historical_behavior table through the
 * SQLites wrapper and reloads them into ConnectHistoricalBehaviorManager. clear, insertEntry and
 * updateEntry (the last two reached through save and update) get the database from
 * getDatabaseAsync and do their work in the callback, so the row is written only when that
 * callback runs. restoreToMemory instead opens the database directly, trims the table and then
 * reads every row. Exceptions from the database calls are caught and logged.
 */
package com.vivo.network.okhttp3.vivo.optimalroutingmodel;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

public class ConnectHistoricalBehaviorDataBase {

    public static class Holder {
        /**
         * Holder-class singleton: the instance is created when Holder is first initialised, which
         * the JVM's class initialisation makes happen once.
         */
        public static final ConnectHistoricalBehaviorDataBase instance = new ConnectHistoricalBehaviorDataBase();

        public static ConnectHistoricalBehaviorDataBase get() {
            return instance;
        }
    }


    /**
     * 获取单例实例
     * @return ConnectHistoricalBehaviorDataBase实例
     */
    public static ConnectHistoricalBehaviorDataBase getInstance() {
        return Holder.get();
    }

    /**
     * 清空连接历史行为数据
     */
    public void clear() {
        // Deletes every row of the table; a null database from the async lookup is only logged.
        getDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.debug("ConnectHistoricalBehaviorDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqlites.delete("NetworkSDK_connect_historical_behavior").execute();
                } catch (Exception e) {
                    LogUtils.debug("ConnectHistoricalBehaviorDataBase", "clear database failed");
                }
            }
        });
    }

    /**
     * 删除旧的连接历史行为条目，只保留 save_time 最新的 300 行
     * @param sqlites 数据库访问接口
     * @param count 表中的条目总数
     */
    public final void deleteOldEntries(SQLites sqlites, int count) {
        if (sqlites != null) {
            try {
                // In SQLite, LIMIT -1 OFFSET 300 selects every save_time after the 300 newest.
                // Rows are matched by save_time value, so a row sharing a save_time with one past
                // the 300th is deleted as well.
                sqlites.getDao().getDatabase().execSQL("DELETE FROM NetworkSDK_connect_historical_behavior WHERE save_time IN (SELECT save_time FROM NetworkSDK_connect_historical_behavior ORDER BY save_time DESC  LIMIT -1 OFFSET 300) ");
            } catch (Exception e) {
                LogUtils.info("ConnectHistoricalBehaviorDataBase", "deleteOlderConnectHistoricalBehaviorEntries failed " + e.toString());
            }
        }
    }

    /**
     * 打开数据库连接
     * @return SQLites数据库访问接口
     */
    public final SQLites openDatabase() {
        // Direct counterpart of getDatabaseAsync; both use the same host cache builder and
        // application context.
        return SQLites.get(DbHostCache.hostCacheBuilder, BaseLib.getContext());
    }

    /**
     * 异步获取数据库实例
     * @param callback 回调函数
     */
    public final void getDatabaseAsync(ValueCallback<SQLites> callback) {
        SQLites.getAsync(DbHostCache.hostCacheBuilder, BaseLib.getContext(), callback);
    }

    /**
     * 插入 ConnectHistoricalBehavior 条目到数据库
     */
    public void insertEntry(final String ip, final String networkId, final int num, final int successNum, final int connectNum, final long tcpConnectTime, final long receiveResponseTime, final long saveTime) {
        // Each parameter goes to the column of the same meaning, and the insert runs only inside
        // the callback.
        getDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.debug("ConnectHistoricalBehaviorDataBase", "sqlites is null");
                    return;
                }
                try {
                        sqlites.insert("NetworkSDK_connect_historical_behavior")
                                .addColumn("ip", ip)
                                .addColumn("network_id", networkId)
                                .addColumn("num", num)
                                .addColumn("success_num", successNum)
                                .addColumn("connect_num", connectNum)
                                .addColumn("tcp_connect_time", tcpConnectTime)
                                .addColumn("receive_response_time", receiveResponseTime)
                                .addColumn("save_time", saveTime)
                                .insert();
                } catch (Exception e) {
                    LogUtils.debug("ConnectHistoricalBehaviorDataBase", "exception"+ e.toString());
                }
            }
        });
    }

    /**
     * 将历史连接行为数据从持久存储恢复到内存中
     */
    public void restoreToMemory(){
        // A null database ends the restore without touching memory.
        SQLites sqlites = openDatabase();
        if (sqlites == null) {
            LogUtils.debug("ConnectHistoricalBehaviorDataBase", "sqlites is null");
            return;
        }
        try {
            // 检查连接历史行为表中的条目总数
            int num = sqlites.find("NetworkSDK_connect_historical_behavior").count2();
            // Trimming starts at 500 rows and cuts back to the newest 300. Example: 520 rows
            // become 300 before loading, while 499 rows are loaded as they are.
            if (num >= 500) { // 保留最新的 300 行，删除更旧的行
                deleteOldEntries(sqlites, num);
            }

            // 遍历表中的每一行数据
            for (RowData rowData : sqlites.find("NetworkSDK_connect_historical_behavior").findAll()) {
                // 提取每一列的值
                String ip = rowData.getString("ip");
                String networkId = rowData.getString("network_id");
                // The local names differ from the columns: num lands in connectNum and connect_num
                // in totalNum. They are passed in the constructor's order (num, successNum,
                // connectNum), so each column returns to the field it was saved from.
                int connectNum = rowData.getInt("num");
                int successNum = rowData.getInt("success_num");
                int totalNum = rowData.getInt("connect_num");
                long tcpConnectTime = rowData.getLong("tcp_connect_time");
                long receiveResponseTime = rowData.getLong("receive_response_time");
                long saveTime = rowData.getLong("save_time");

                // 创建 ConnectHistoricalBehaviorEntry 对象
                ConnectHistoricalBehaviorEntry entry = new ConnectHistoricalBehaviorEntry(ip, networkId, connectNum, successNum, totalNum, tcpConnectTime, receiveResponseTime, saveTime);
                // 将条目保存到内存
                ConnectHistoricalBehaviorManager.getInstance().putEntry(entry);

            }
        } catch (Exception e) {
            LogUtils.debug("ConnectHistoricalBehaviorDataBase", "restoreConnectionInfoToMemory failed" + e.toString());
        }
    }

    /**
     * 保存 ConnectHistoricalBehavior 条目到数据库
     * @param connectHistoricalBehaviorEntry 要保存的连接历史行为条目
     */
    public void save(ConnectHistoricalBehaviorEntry connectHistoricalBehaviorEntry) {
        // 确保连接历史行为条目的IP不为空
        if (TextUtils.isEmpty(connectHistoricalBehaviorEntry.getIp())) {
            // Entries with a null or empty ip are dropped before the other fields are read;
            // networkId is not checked.
            return;
        }
        String ip = connectHistoricalBehaviorEntry.getIp();
        String networkId = connectHistoricalBehaviorEntry.getNetworkId();
        int num = connectHistoricalBehaviorEntry.getNum();
        int successNum = connectHistoricalBehaviorEntry.getSuccessNum();
        int connectNum = connectHistoricalBehaviorEntry.getConnectNum();
        long tcpConnectTime = connectHistoricalBehaviorEntry.getTcpConnectTime();
        long receiveResponseTime = connectHistoricalBehaviorEntry.getReceiveResponseTime();
        long saveTime = connectHistoricalBehaviorEntry.getSaveTime();
        insertEntry(ip, networkId, num, successNum, connectNum, tcpConnectTime, receiveResponseTime, saveTime);
    }

    /**
     * 按 ip 和 network_id 更新数据库中的连接历史行为条目
     */
    public void updateEntry(final String ip, final String networkId, final int num, final int successNum, final int connectNum, final long tcpConnectTime, final long receiveResponseTime, final long saveTime) {
        // Rewrites every column except ip and network_id in the rows matching both keys.
        getDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.debug("ConnectHistoricalBehaviorDataBase", "sqlites is null");
                    return;
                }
                try {
                    // 更新条目
                    sqlites.update("NetworkSDK_connect_historical_behavior")
                            .where(QueryWhere.eq("ip", ip))
                            .andWhere(QueryWhere.eq("network_id", networkId))
                            .set("num", num)
                            .set("success_num", successNum)
                            .set("connect_num", connectNum)
                            .set("tcp_connect_time", tcpConnectTime)
                            .set("receive_response_time", receiveResponseTime)
                            .set("save_time", saveTime)
                            .update();
                } catch (Exception e) {
                    LogUtils.error("ConnectHistoricalBehaviorDataBase", "updateConnectHistoricalBehavior failed " + e.toString());
                }
            }
        });
    }

    /**
     * Applies the same ip guard as save, then hands the fields to updateEntry.
     */
    public void update(ConnectHistoricalBehaviorEntry connectHistoricalBehaviorEntry) {
        // 确保连接历史行为条目的IP不为空
        if (TextUtils.isEmpty(connectHistoricalBehaviorEntry.getIp())) {
            return;
        }
        String ip = connectHistoricalBehaviorEntry.getIp();
        String networkId = connectHistoricalBehaviorEntry.getNetworkId();
        int num = connectHistoricalBehaviorEntry.getNum();
        int successNum = connectHistoricalBehaviorEntry.getSuccessNum();
        int connectNum = connectHistoricalBehaviorEntry.getConnectNum();
        long tcpConnectTime = connectHistoricalBehaviorEntry.getTcpConnectTime();
        long receiveResponseTime = connectHistoricalBehaviorEntry.getReceiveResponseTime();
        long saveTime = connectHistoricalBehaviorEntry.getSaveTime();
        updateEntry(ip, networkId, num, successNum, connectNum, tcpConnectTime, receiveResponseTime, saveTime);
    }

    private ConnectHistoricalBehaviorDataBase() {

    }


}
