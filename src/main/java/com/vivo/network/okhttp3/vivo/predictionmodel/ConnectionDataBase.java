/*
 * Mirrors the multiplex prediction maps in the NetworkSDK_connection_info_cache table, with one
 * row per network id, ip and is_success flag, where is_success is true when the entry's exception
 * text is empty. save, update and delete translate an entry into insertEntry, updateEntry or
 * deleteEntry, each of which runs its SQL inside a getDatabaseAsync callback, so callers return
 * before the write happens. restoreToMemory instead opens the database synchronously and feeds
 * every row back through ConnectMultiplexPredictionManager.restoreEntry. count tracks inserts
 * minus deletes made through this instance and drives pruning.
 */
package com.vivo.network.okhttp3.vivo.predictionmodel;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.List;

public class ConnectionDataBase {
    /**
     * Starts at 0 and is never read from the table, so rows left from earlier runs do not count
     * toward the 500-row trigger.
     */
    public int count = 0;

    public static ConnectionDataBase getInstance() {
        return ConnectionDataBase.Holder.get();
    }

    public static class Holder {
        public static ConnectionDataBase instance = new ConnectionDataBase();

        public static ConnectionDataBase get() {
            return instance;
        }
    }

    public final SQLites openDatabase() {
        // Synchronous handle; it may be null, which each caller checks.
        return SQLites.get(DbHostCache.hostCacheBuilder, BaseLib.getContext());
    }

    public final void getDatabaseAsync(ValueCallback<SQLites> callback) {
        // The callback may receive null, and every callback here checks for that before touching
        // the table.
        SQLites.getAsync(DbHostCache.hostCacheBuilder, BaseLib.getContext(), callback);
    }

    public void restoreToMemory() {
        SQLites sqlites = openDatabase();
        if (sqlites == null) {
            LogUtils.debug("ConnectionDataBase", "sqlites is null");
            return;
        }
        try {
            // Any failure while reading stops the loop but keeps the entries already restored;
            // restoreEntry does not write back, so restoring causes no database writes.
            List<RowData> rows = sqlites.find("NetworkSDK_connection_info_cache").findAll();
            for (RowData row : rows) {
                int network_id = row.getInt("network_id");
                String ip = row.getString("ip");
                long request_time = row.getLong("request_time");
                long idle_time = row.getLong("idle_time");
                String exception = row.getString("exception");
                ConnectionEntry connectionEntry = new ConnectionEntry(network_id, ip, request_time, idle_time, exception);
                ConnectMultiplexPredictionManager.getInstance().restoreEntry(connectionEntry);
            }
        } catch (Exception ex) {
            LogUtils.debug("ConnectionDataBase", "restoreConnectionInfoToMemory failed" + ex.toString());
        }
    }

    public void save(final ConnectionEntry connectionEntry) {
        // Entries with an empty ip or with network type 2 are never saved, updated or deleted, so
        // they live only in memory.
        if (TextUtils.isEmpty(connectionEntry.getIp()) || connectionEntry.getNetworkType() == 2) {
            return;
        }
        // Both branches pass the same values and differ only in is_success.
        if (connectionEntry.getException().isEmpty()) {
            insertEntry(connectionEntry.getNetworkType(), connectionEntry.getIp(), connectionEntry.getRequestTime(), connectionEntry.getIdleTime(),
                    connectionEntry.getException(), true);
        } else {
            insertEntry(connectionEntry.getNetworkType(), connectionEntry.getIp(), connectionEntry.getRequestTime(), connectionEntry.getIdleTime(),
                    connectionEntry.getException(), false);
        }
    }

    public void delete(final ConnectionEntry connectionEntry) {
        if (TextUtils.isEmpty(connectionEntry.getIp()) || connectionEntry.getNetworkType() == 2) {
            return;
        }
        if (connectionEntry.getException().isEmpty()) {
            // The row is matched on network_id, ip and is_success, so deleting a failure leaves
            // the success row for the same key untouched.
            deleteEntry(connectionEntry.getNetworkType(), connectionEntry.getIp(), true);
        } else {
            deleteEntry(connectionEntry.getNetworkType(), connectionEntry.getIp(), false);
        }
    }

    public void update(final ConnectionEntry connectionEntry) {
        if (TextUtils.isEmpty(connectionEntry.getIp()) || connectionEntry.getNetworkType() == 2) {
            return;
        }
        if (connectionEntry.getException().isEmpty()) {
            updateEntry(connectionEntry.getNetworkType(), connectionEntry.getIp(), connectionEntry.getRequestTime(), connectionEntry.getIdleTime(),
                    connectionEntry.getException(), true);
        } else {
            updateEntry(connectionEntry.getNetworkType(), connectionEntry.getIp(), connectionEntry.getRequestTime(), connectionEntry.getIdleTime(),
                    connectionEntry.getException(), false);
        }
    }

    /**
     * Removes every row asynchronously; count and the in-memory maps are left as they are.
     */
    public void clear() {
        getDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.debug("ConnectionDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqlites.delete("NetworkSDK_connection_info_cache").execute();
                } catch (Exception ex) {
                    LogUtils.debug("ConnectionDataBase", "clear database failed");
                }
            }
        });
    }

    public void insertEntry(int network_id, String ip, long request_time, long idle_time, String exception, boolean isSuccess) {
        getDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.debug("ConnectionDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqlites.insert("NetworkSDK_connection_info_cache")
                            .addColumn("network_id", network_id)
                            .addColumn("ip", ip)
                            .addColumn("request_time", request_time)
                            .addColumn("idle_time", idle_time)
                            .addColumn("exception", exception)
                            .addColumn("is_success", isSuccess)
                            .insert();
                    // Pruning is attempted only here, right after each successful insert.
                    count++;
                    deleteOldEntries(sqlites);
                } catch (Exception ex) {
                    LogUtils.debug("ConnectionDataBase", "exception" + ex.toString());
                }
            }
        });

    }

    public void deleteEntry(int network_id, String ip, boolean isSuccess) {
        getDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {

                if (sqlites == null) {
                    LogUtils.debug("ConnectionDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqlites.delete("NetworkSDK_connection_info_cache")
                            .setWhere(QueryWhere.eq("network_id", network_id))
                            .andWhere(QueryWhere.eq("ip", ip))
                            .andWhere(QueryWhere.eq("is_success", isSuccess))
                            .execute();
                    // Decremented whenever the delete statement runs without an exception, even if
                    // no row matched.
                    count--;
                } catch (Exception ex) {
                    LogUtils.error("ConnectionDataBase", "deleteConnectionCache failed " + ex.toString());
                }
            }
        });
    }

    public void updateEntry(int network_id, String ip, long request_time, long idle_time, String exception, boolean isSuccess) {
        getDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqlites) {
                if (sqlites == null) {
                    LogUtils.debug("ConnectionDataBase", "sqlites is null");
                    return;
                }
                try {
                    // Updates in place the row for this key and flag; if no row matches, nothing
                    // is written, because no insert follows.
                    sqlites.update("NetworkSDK_connection_info_cache")
                            .where(QueryWhere.eq("network_id", network_id))
                            .andWhere(QueryWhere.eq("ip", ip))
                            .andWhere(QueryWhere.eq("is_success", isSuccess))
                            .set("request_time", request_time)
                            .set("idle_time", idle_time)
                            .set("exception", exception)
                            .update();
                } catch (Exception ex) {
                    LogUtils.error("ConnectionDataBase", "updateConnectionCache failed " + ex.toString());
                }
            }
        });
    }

    // Once 500 rows are reached, keep only the 400 most recent ones.
    public final void deleteOldEntries(SQLites sqlites) {
        // Below 500 nothing happens. At 500 or more, the statement removes rows whose request_time
        // lies beyond the 400 newest; in SQLite, LIMIT -1 means no limit, so every row after
        // offset 400 is selected.
        if (count < 500 || sqlites == null) {
            return;
        }
        // Rows are matched by request_time value, so a kept row that shares a time with a dropped
        // one is deleted as well.
        String delSql = "DELETE FROM NetworkSDK_connection_info_cache WHERE request_time IN (SELECT request_time FROM NetworkSDK_connection_info_cache ORDER BY request_time DESC  LIMIT -1 OFFSET 400) ";
        try {
            sqlites.getDao().getDatabase().execSQL(delSql);
            // count is set to 400 without querying the table, so later triggers rely on this
            // estimate.
            count = 400;
        } catch (Exception ex) {
            LogUtils.info("ConnectionDataBase", "deleteOlderConnectionCacheEntries failed " + ex.toString());
        }
    }
}
