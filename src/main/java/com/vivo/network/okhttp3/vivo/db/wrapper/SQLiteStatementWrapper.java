/*
 * Wraps a compiled SQLiteStatement so that binding and execution check for a null statement and,
 * after logging, rethrow library failures as checked Exceptions. bindAll binds a whole row from
 * two lists matched by position, one of values and one of Java classes, and maps each class to the
 * matching SQLite bind call. After binding, executeInsert or executeUpdateDelete runs the
 * statement, and close releases it without ever throwing. EMPTY_INSTANCE holds no statement, so
 * each bind or execute call on it throws.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.sqlite.SQLiteStatement;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;
import java.util.ArrayList;

public final class SQLiteStatementWrapper implements Closeable{
    private static final String TAG = "CursorWrapper";
    public SQLiteStatement statement;


    public static final SQLiteStatementWrapper EMPTY_INSTANCE = new SQLiteStatementWrapper(null);

    public SQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindBoolean(int index, boolean value) throws Exception {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; read it back as an
        // integer.
        long longValue = value ? 1 : 0;
        try {
            statement.bindLong(index, longValue);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * dataList and typeList must line up by position; if typeList is shorter, get throws, and that
     * failure is wrapped like any bind error.
     */
    public void bindAll(ArrayList<Object> dataList,ArrayList<Class> typeList) throws Exception {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            // SQLite bind indexes start at 1
            for (int i = 0; i < dataList.size(); i++) {
                // A class that matches none of the branches below binds nothing, so that parameter
                // keeps its previous binding, or NULL if it was never bound.
                Object data =  dataList.get(i);
                if (typeList.get(i).equals(String.class)) {
                    // A null value binds SQL NULL.
                    if (data == null) {
                        statement.bindNull(i + 1);
                    } else {
                        // String.valueOf stores any non-null value as its text, so 42 in a String
                        // slot becomes "42".
                        bindString(i + 1, String.valueOf(data));
                    }
                } else if (typeList.get(i).equals(Integer.class)) {
                    // Only String slots accept null: here and in the branches below, the cast
                    // unboxes, so a null value throws a NullPointerException that comes back as
                    // the wrapped Exception.
                    bindLong(i + 1, (int) data);
                } else if (typeList.get(i).equals(Long.class)) {
                    // The value must be a Long: an Integer 5 in this slot fails the cast with a
                    // ClassCastException instead of widening.
                    bindLong(i + 1, (long) data);
                } else if (typeList.get(i).equals(Double.class)) {
                    bindDouble(i + 1, (double) data);
                } else if (typeList.get(i).equals(Float.class)) {
                    // The float widens to double, so 0.1f is stored as about 0.10000000149.
                    bindDouble(i + 1, (float) data);
                } else if (typeList.get(i).equals(Boolean.class)) {
                    bindBoolean(i + 1, (boolean) data);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void bindDouble(int index, double value) throws Exception {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            statement.bindDouble(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
    public void bindLong(int index, long value) throws Exception {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            statement.bindLong(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public void bindString(int index, String value) throws Exception {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            statement.bindString(index, value);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    @Override
    public void close() {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            return;
        }
        try {
            // A closed statement cannot be used again; any later bind or execute fails inside the
            // library and comes back as the wrapped Exception.
            statement.close();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Returns the row ID of the inserted row, or -1 when the library reports that nothing was
     * inserted.
     */
    public long executeInsert() throws Exception {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            return statement.executeInsert();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * Returns the number of rows changed, for example 0 when the WHERE clause matched no row.
     */
    public int executeUpdateDelete() throws Exception {
        if (statement == null) {
            LogUtils.e(TAG, "error for null SQLiteStatement");
            throw new Exception("error for null SQLiteStatement");
        }
        try {
            return statement.executeUpdateDelete();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
}
