/*
 * Wraps an Android SQLiteDatabase in the same way as the cursor wrapper: each operation checks for
 * a null database, logs and throws a checked Exception, and wraps library failures with the
 * original as the cause. Compiled statements and query results come back as SQLiteStatementWrapper
 * and DbCursorWrapper. Transactions follow the library order: beginTransaction, the work,
 * setTransactionSuccessful, then endTransaction. endTransaction commits only when the transaction
 * was marked successful.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;

public final class SQLiteDatabaseWrapper implements Closeable {
    private static final String TAG = "SQLiteDatabaseWrapper";
    /**
     * Public and mutable; EMPTY_INSTANCE holds null here, so every throwing method on it fails at
     * once.
     */
    public SQLiteDatabase db;

    public static final SQLiteDatabaseWrapper EMPTY_INSTANCE = new SQLiteDatabaseWrapper(null);

    public SQLiteDatabaseWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void close() {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            return;
        }
        try {
            db.close();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }
    /**
     * The caller owns the returned wrapper and must close it; an error in the SQL text shows up
     * here as the wrapped Exception.
     */
    public SQLiteStatementWrapper compileStatement(String sql) throws Exception {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            throw new Exception("error for null database");
        }
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            return new SQLiteStatementWrapper(statement);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
    public void beginTransaction() throws Exception {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            throw new Exception("error for null database");
        }
        try {
            db.beginTransaction();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
    /**
     * Must pair with an earlier beginTransaction on the same thread; without
     * setTransactionSuccessful the work is rolled back, so call this from a finally block.
     */
    public void endTransaction() throws Exception {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            throw new Exception("error for null database");
        }
        try {
            db.endTransaction();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
    public void execSQL(String sql) throws Exception {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            throw new Exception("error for null database");
        }
        try {
            db.execSQL(sql);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * selectionArgs fill the ? placeholders in order, and null means no arguments; the caller must
     * close the returned wrapper to release the cursor.
     */
    public DbCursorWrapper rawQuery(String sql, String[] selectionArgs) throws Exception {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            throw new Exception("error for null database");
        }
        try {
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            return new DbCursorWrapper(cursor);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
    /**
     * Unlike the other methods, this neither throws for a null database nor catches library
     * failures; a null database reports false.
     */
    public boolean inTransaction() {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            return false;
        }
        return db.inTransaction();
    }

    /**
     * Only marks the open transaction for commit; the commit itself happens at endTransaction.
     */
    public void setTransactionSuccessful() throws Exception {
        if (db == null) {
            LogUtils.e(TAG, "error for null database");
            throw new Exception("error for null database");
        }
        try {
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
}
