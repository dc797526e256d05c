/*
 * Defines the host cache database: its file name, version 3, and a callback that builds its tables
 * on open and wipes or deletes the database on version change or error. The file name is
 * host_cache.db passed through the process suffix helper from ProcessInfo. On open, TABLES.create
 * builds three tables through the SQLites table builder: host addresses with a ttl, per-attempt
 * connection records, and per ip and network connection statistics. A failure while building the
 * tables is logged and swallowed, so opening goes on without them.
 */
package com.vivo.network.okhttp3.vivo.db.constant;

import com.vivo.network.okhttp3.vivo.db.SQLiteBuilder;
import com.vivo.network.okhttp3.vivo.db.SQLiteDao;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProcessInfo;

public class DbHostCache {
    public static final SQLiteBuilder hostCacheBuilder = new SQLiteBuilder() {

        @Override
        public int getVersion() {
            // onUpgrade and onDowngrade below receive the old and new version numbers but ignore
            // them and clear the database in both cases, so no cached rows carry over a change to
            // this number.
            return 3;
        }

        @Override
        public String getDbName() {
            return ProcessInfo.getInstance().appendProcessSuffix("host_cache.db");
        }

        public Callback callback = new Callback() {
            @Override
            public void onOpen(SQLiteDao dao) {
                // A null dao is skipped; otherwise the tables are requested on every open, not
                // only the first.
                if (dao != null) {
                    TABLES.create(new SQLites(dao));
                }
            }

            @Override
            public void onDowngrade(SQLiteDao dao, int oldVersion, int newVersion) {
                if (dao != null) {
                    try {
                        dao.clear();
                    } catch (Exception e) {
                        LogUtils.w("DbNetCache", e);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDao dao, int oldVersion, int newVersion) {
                if (dao != null) {
                    try {
                        // Upgrading throws away all cached data rather than migrating it; if clear
                        // fails, the failure is only warned about and is not rethrown.
                        LogUtils.e("DbNetCache", "db.dropAllTables()");
                        dao.clear();
                    } catch (Exception e) {
                        LogUtils.w("DbNetCache", e);
                    }
                }
            }

            @Override
            public void onError(SQLiteDao dao, Throwable throwable) {
                if (dao != null) {
                    // On any reported error the whole database is deleted, so every cached host
                    // and connection record is lost.
                    dao.deleteDatabase();
                }
            }
        };

        @Override
        public Callback getCallback() {
            return callback;
        }
    };

    public static class TABLES {
        public static void create(SQLites db) {
            createTables(db);
        }

        public static void createTables(SQLites db) {
            // A null builder is ignored silently.
            if (db == null) {
                return;
            }
            try {
                db.table("NetworkSDK_host_cache")
                  .addColumn("host", String.class)
                  .addColumn("conn_type", Integer.class)
                  .addColumn("address", String.class)
                  .addColumn("ttl", Long.class)
                  .createTable();
                db.table("NetworkSDK_connection_info_cache")
                  .addColumn("network_id", Integer.class)
                  .addColumn("ip", String.class)
                  .addColumn("request_time", Long.class)
                  .addColumn("idle_time", Long.class)
                  .addColumn("exception", String.class)
                  .addColumn("is_success", Boolean.class)
                  .createTable();
                // This is the only table with a primary key, the pair ip and network_id, so it
                // holds one row per ip on each network; network_id is a String here but an Integer
                // in the connection info table.
                db.table("NetworkSDK_connect_historical_behavior")
                        .addColumn("ip", String.class)
                        .addColumn("network_id", String.class)
                        .addColumn("num", Integer.class)
                        .addColumn("success_num", Integer.class)
                        .addColumn("connect_num", Integer.class)
                        .addColumn("tcp_connect_time", Long.class)
                        .addColumn("receive_response_time", Long.class)
                        .addColumn("save_time", Long.class)
                        .setPrimaryKey("ip", "network_id")
                        .createTable();
            } catch (Exception e) {
                // One exception stops the remaining tables: if the first createTable throws, the
                // other two are not created in this call.
                LogUtils.w("DbNetCache", e);
            }

        }
    }
}
