/*
 * Redirects this library's database files to a fixed directory under /data/bbkcore, and falls back
 * to the wrapped context's default database path when the file there cannot be created.
 * getInstance builds a single wrapper, preferring the application context. getDatabasePath decides
 * the location for each name and records it in the static databaseFile. Both openOrCreateDatabase
 * overloads resolve the file through getDatabasePath and then open it directly.
 */
package com.vivo.vipc.internal.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vipc.internal.producer.utils.VipcFileUtils;
import com.vivo.vipc.internal.utils.LogUtils;

import java.io.File;

/**
 * 数据库文件优先放在 /data/bbkcore/ 目录下，创建失败时使用默认目录。
 **/
public final class VipcDatabaseContextWrapper extends ContextWrapper {
    private static final String TAG = "VipcDatabaseContextWrapper";

    /**
     * Volatile is needed so the unsynchronized first check in getInstance never sees a partly
     * constructed wrapper.
     */
    private static volatile VipcDatabaseContextWrapper instance = null;

    public VipcDatabaseContextWrapper(Context context) {
        super(context);
    }

    /**
     * Holds the path from the most recent getDatabasePath call, whatever the name. It is null
     * until the first call and is overwritten on every call.
     */
    public static File databaseFile;

    /**
     * 防止重复调用
     */
    public static VipcDatabaseContextWrapper getInstance(Context context) {
        // Double-checked locking makes the first caller's context win. Once an instance exists,
        // later calls return it without looking at their argument, even a null one.
        if (instance == null) {
            synchronized (VipcDatabaseContextWrapper.class) {
                if (instance == null) {
                    if (context == null) {
                        IllegalArgumentException e = new IllegalArgumentException("context is null, can't created VipcDatabaseContextWrapper");
                        LogUtils.e(TAG, "invalid context", e);
                        throw e;
                    }
                    Context appContext = context.getApplicationContext();
                    // 实际使用时应该是application上下文而不是context.
                    if (appContext == null) {
                        LogUtils.d(TAG, "fallback to non-application context");
                    } else {
                        context = appContext;
                    }

                    instance = new VipcDatabaseContextWrapper(context);
                }
            }
        }

        return instance;
    }

    /**
     * @param name 数据库名称
     */
    @Override
    public File getDatabasePath(final String name) {
        LogUtils.pii(TAG, "getDatabasePath: name=" + name);
        // The outcome picks the directory. For name "a.db", success gives /data/bbkcore/a.db;
        // failure gives the wrapped context's own path for "a.db".
        boolean createFileResult = VipcFileUtils.createFileIfNeed("/data/bbkcore/" + name);

        File file = null;
        if (createFileResult) {
            LogUtils.pii(TAG, "getDatabasePath: create databases files OK");
            file = new File("/data/bbkcore", name);
        } else {
            LogUtils.pii(TAG, "getDatabasePath: create databases files NG");
            file = super.getDatabasePath(name);
        }
        databaseFile = file;
        return file;
    }

    /**
     * 只按数据库文件路径打开数据库，其他参数不使用。
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(final String name, final int mode, final SQLiteDatabase.CursorFactory factory) {
        LogUtils.pii(TAG, "openOrCreateDatabase triggered");
        // This local shadows the static databaseFile field, which getDatabasePath has already
        // updated.
        File databaseFile = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(final String name, final int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        LogUtils.pii(TAG, "openOrCreateDatabase 2nd triggered");
        File databaseFile = getDatabasePath(name);
        // The errorHandler argument is not passed on; the same two-argument open as the other
        // overload is used.
        return SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

    }
}
