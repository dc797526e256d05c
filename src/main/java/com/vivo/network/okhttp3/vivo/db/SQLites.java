/*
 * Shares one SQLiteDao per database name across the process and hands out query builders bound to
 * it. The static get and close both synchronize on LOCK and look up CACHE by the builder's
 * database name. get reopens when the cached entry is missing or closed; close shuts the entry and
 * evicts it. getAsync does the same lookup inside a Runnable queued through ThreadUtilsEx and
 * passes the result to a ValueCallback. Each instance factory method first checks that the dao is
 * open and the table name is not empty, then returns a query object built on that dao.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 添加缓存的sqlite，线程安全.
 *
 */
public class SQLites {

    public static class Cache {

        /**
         * ConcurrentHashMap rejects null keys and values, so the methods below screen out empty
         * names and null instances first.
         */
        public Map<String, SQLites> map = new ConcurrentHashMap<>();

        private Cache() {}

        public final void remove(final String database) {
            if (TextUtils.isEmpty(database)) {
                return;
            }
            this.map.remove(database);
        }

        public final SQLites get(final String database) {
            if (TextUtils.isEmpty(database)) {
                return null;
            }
            return this.map.get(database);
        }

        public final void put(final String database, SQLites sqLites) {
            // An empty database name is never cached, so every get with such a builder opens a new
            // SQLiteDao.
            if (TextUtils.isEmpty(database) || sqLites == null) {
                return;
            }
            this.map.put(database, sqLites);
        }

    }

    /**
     * LOCK makes the check, the creation and the put in get one step, so two threads asking for
     * the same name share one instance.
     */
    public static final Object LOCK = new Object();
    public static final Cache CACHE = new Cache();

    public SQLiteDao dao;

    public SQLites(SQLiteDao dao) {
        this.dao = dao;
    }

    public static void close(SQLiteBuilder builder) {
        synchronized (LOCK) {
            SQLites sQLites = CACHE.get(builder.getDbName());
            // A cached entry that is already closed stays in the map; the next get replaces it.
            if (sQLites == null || sQLites.isClosed()) {
                return;
            }
            sQLites.close();
            CACHE.remove(builder.getDbName());
        }

    }

    public static SQLites get(SQLiteBuilder builder, Context context) {
        synchronized (LOCK) {
            SQLites sQLites = CACHE.get(builder.getDbName());
            // 缓存中没有或已关闭
            if (sQLites == null || sQLites.isClosed()) {
                // Opening happens while LOCK is held, so a slow open or migration blocks every
                // other caller of get and close.
                sQLites = new SQLites(new SQLiteDao(builder, context));
                CACHE.put(builder.getDbName(), sQLites);
            }
            return sQLites;
        }
    }

    public static void getAsync(final SQLiteBuilder builder, final Context context, final ValueCallback<SQLites> valueCallback) {
        // The callback is invoked inside the same Runnable right after get returns, not on the
        // thread that called getAsync.
        ThreadUtilsEx.enqueueWorker(ThreadUtilsEx.getRunnable("SQLites", new Runnable() {
            @Override
            public void run() {
                final SQLites sqLites = SQLites.get(builder, context);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(sqLites);
                }
            }
        }));
    }

    /**
     * Closes only this instance's dao and leaves it in CACHE. Because isClosed then becomes true,
     * SQLites.get creates a fresh instance for that name.
     */
    public void close() {
        if (dao != null) {
            try {
                dao.close();
            } catch (Exception e) {
                LogUtils.e("SQLites", "close error " + e.getMessage());
            }
        }
        dao = null;
    }

    public QueryDelete delete(String tableName) throws Exception {
        // Each factory method logs and throws before creating anything when the dao is closed or
        // the table name is empty.
        if (isClosed()) {
            LogUtils.e("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new QueryDelete(getDao()).setTableName(tableName);
    }

    public QueryFind find(String tableName) throws Exception {
        if (isClosed()) {
            LogUtils.e("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new QueryFind(getDao()).setTableName(tableName);
    }

    public SQLiteDao getDao() {
        return dao;
    }

    public QueryInsert insert(String tableName) throws Exception {
        if (isClosed()) {
            LogUtils.e("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new QueryInsert(getDao()).setTableName(tableName);
    }

    public boolean isClosed() {
        return dao == null || dao.isClosed();
    }

    public QueryTable table(final String table) throws Exception {
        if (isClosed()) {
            LogUtils.e("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(table)) {
            LogUtils.e("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new QueryTable(getDao()).setTableName(table);
    }

    public QueryUpdate update(String tableName) throws Exception {
        if (isClosed()) {
            LogUtils.e("SQLites", "SQLites is closed");
            throw new Exception("SQLites is closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("SQLites", "table name is empty");
            throw new Exception("table name is empty");
        }
        return new QueryUpdate(getDao()).setTable(tableName);
    }

}
