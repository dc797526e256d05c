/*
 * Owns one database file described by a SQLiteBuilder and exposes it as a SQLiteDatabaseWrapper.
 * The constructor opens the file and runs the builder's version callbacks. close releases the file
 * and clears builder and context, after which isClosed reports true. getDatabase never returns
 * null, so the query classes can call it unconditionally. clear drops every user table inside one
 * transaction, and deleteDatabase removes the file using the same directory rule as opening.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.DbCursorWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;
import java.io.File;

/**
 * 数据库增删改查类,线程不安全
 */
@SuppressWarnings("WeakerAccess")
public class SQLiteDao implements Closeable {

    public Context context;

    public SQLiteBuilder builder;

    public SQLiteDatabaseWrapper database;

    public SQLiteDao(SQLiteBuilder builder, Context context) {
        // The application context is kept rather than the caller's context. A null context leaves
        // the dao closed, because openDatabase then returns early.
        this.context = context == null ? null : context.getApplicationContext();
        this.builder = builder;
        // openDatabase() assigns this.database itself; it stays null when the open fails.
        openDatabase(builder);
    }

    @Override
    public void close() {
        // Closing twice is harmless: the second call sees null and returns.
        if (database == null) {
            return;
        }
        try {
            database.close();
        } catch (Throwable e) {
            LogUtils.e("SQLiteDao", e);
        }
        // The fields are cleared even if database.close throws, so isClosed becomes true either
        // way.
        database = null;
        this.builder = null;
        this.context = null;
    }

    public boolean isClosed() {
        // The dao counts as closed when any of the three is null; close sets all three to null.
        return database == null || builder == null || context == null;
    }

    public boolean deleteDatabase() {
        if (builder == null || context == null) {
            return false;
        }
        try {
            if (TextUtils.isEmpty(builder.getDbName())) {
                return false;
            }
            // Mirrors openDatabase: with no directory, the file is located by name through
            // Context.
            if (builder.getDirectory() == null) {
                return context.deleteDatabase(builder.getDbName());
            } else {
                final File f = new File(builder.getDirectory(), builder.getDbName());
                // A missing file leads to a return of false.
                if (f.exists()) {
                    return SQLiteDatabase.deleteDatabase(f);
                }
            }
        } catch (Throwable e) {
            LogUtils.e("SQLiteDao", e);
        }
        return false;
    }

    /**
     * 清除所有表
     */
    public void clear() throws Exception {
        if (database == null) {
            LogUtils.e("SQLiteDao", "database is null");
            throw new Exception("database is null");
        }
        try {
            database.beginTransaction();
            dropAllTables(database);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e("SQLiteDao", e);
            throw new Exception(e);
        } finally {
            // Ending without setTransactionSuccessful rolls back, so a failed drop leaves all
            // tables in place.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public void dropAllTables(SQLiteDatabaseWrapper database) throws Exception {
        try {
            // sqlite_master lists every table by name.
            DbCursorWrapper cursor = database.rawQuery("select name from sqlite_master where type = 'table'", null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String tableName = cursor.getString(0);
                        // android_metadata and sqlite_sequence are internal tables kept by Android
                        // and SQLite; sqlite_sequence cannot be dropped directly.
                        if ("android_metadata".equals(tableName) || "sqlite_sequence".equals(tableName)) {
                            continue;
                        }
                        database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            LogUtils.e("SQLiteDao", e);
            throw new Exception(e);
        }
    }

    public SQLiteDatabaseWrapper getDatabase() {
        // When the dao is closed, callers receive a wrapper around null instead of null.
        return (database == null) ? new SQLiteDatabaseWrapper(null) : database;
    }

    /**
     * Opens or creates the file. On a version mismatch the matching callback runs first, then the
     * new version is stored. For example, a fresh file has version 0, so first opening it with
     * version 1 calls onUpgrade(0, 1). Equal versions trigger no upgrade or downgrade callback.
     */
    public SQLiteDatabaseWrapper openDatabase(SQLiteBuilder builder) {
        if (builder == null || context == null) {
            LogUtils.e("SQLiteDao", "builder or context is null");
            return new SQLiteDatabaseWrapper(null);
        }
        SQLiteDatabase db = null;
        try {
            if (builder.getDirectory() != null) {
                final File f = new File(builder.getDirectory(), builder.getDbName());
                if (f.exists() == false) {
                    // The parent folders must exist before SQLite can create the file.
                    f.getParentFile().mkdirs();
                }
                // CREATE_IF_NECESSARY creates the file when it is absent. NO_LOCALIZED_COLLATORS
                // matches MODE_NO_LOCALIZED_COLLATORS on the Context branch.
                db = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } else {
                db = context.openOrCreateDatabase(builder.getDbName(), Context.MODE_NO_LOCALIZED_COLLATORS, null);
            }
            // Assigned before the callbacks run, so that they can reach the database through this
            // dao.
            this.database = new SQLiteDatabaseWrapper(db);

            final int oldVersion = db.getVersion();
            final int newVersion = builder.getVersion();
            if (oldVersion != newVersion) {
                if (builder.getCallback() != null) {
                    if (oldVersion < newVersion) {
                        builder.getCallback().onUpgrade(this, oldVersion, newVersion);
                    } else {
                        builder.getCallback().onDowngrade(this, oldVersion, newVersion);
                    }
                }
                // The version is written only after the callback returns. If the callback throws,
                // the catch runs onError and the stored version stays at the old value, so the
                // next open runs the same migration again.
                db.setVersion(newVersion);
            }
        } catch (Throwable e) {
            LogUtils.e("SQLiteDao", e);
            // After a failure the callbacks see at least a wrapper around null, onError runs, and
            // onOpen still follows from finally.
            if (database == null) {
                database = new SQLiteDatabaseWrapper(null);
            }
            if (builder.getCallback() != null) {
                builder.getCallback().onError(this, e);
            }
        } finally {
            if (database == null) {
                database = new SQLiteDatabaseWrapper(null);
            }
            if (builder.getCallback() != null) {
                builder.getCallback().onOpen(this);
            }
        }
        // result keeps the wrapper even after database is reset to null below, so the caller still
        // gets a non-null object.
        SQLiteDatabaseWrapper result = database;
        if (db == null) {
            // The file could not be opened, so the dao reports closed.
            database = null;
        }
        return result;
    }

}
