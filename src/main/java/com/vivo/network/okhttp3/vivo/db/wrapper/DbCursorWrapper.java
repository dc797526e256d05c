/*
 * Wraps an Android Cursor so that every read passes through a null check and a catch that logs the
 * failure and rethrows it as a checked Exception with the original as its cause. Reading from a
 * null cursor throws this Exception rather than a NullPointerException, while close on a null
 * cursor only logs. EMPTY_INSTANCE is a shared wrapper with no cursor, so every accessor on it
 * throws and closing it only logs. Callers step through rows with moveToNext and read columns by
 * index; the wrapper keeps no state of its own beyond the cursor field.
 */
package com.vivo.network.okhttp3.vivo.db.wrapper;

import android.database.Cursor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.Closeable;

public final class DbCursorWrapper implements Closeable {
    private static final String TAG = "CursorWrapper";
    /**
     * Public and mutable: assigning it changes the cursor that every later call reads, and setting
     * it to null makes every reader throw.
     */
    public Cursor cursor;

    /**
     * Shared by all users; closing it only writes a log line, so it can be handed out and closed
     * any number of times.
     */
    public static final DbCursorWrapper EMPTY_INSTANCE = new DbCursorWrapper(null);

    public DbCursorWrapper(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Never throws, because failures are logged and dropped, so it can run in try-with-resources
     * or finally blocks without hiding an earlier exception.
     */
    @Override
    public void close() {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            return;
        }
        try {
            cursor.close();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Catching Throwable turns even runtime errors into a checked Exception, so callers must
     * handle Exception rather than specific cursor errors.
     */
    public int getColumnCount() throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getColumnCount();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * An index outside 0 to getColumnCount() - 1 fails inside the cursor and comes back as the
     * wrapped Exception.
     */
    public String getColumnName(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getColumnName(columnIndex);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * A NULL column gives whatever Cursor.getDouble returns for NULL, so call isNull first to tell
     * a stored NULL from 0.
     */
    public double getDouble(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getDouble(columnIndex);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public int getInt(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getInt(columnIndex);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public long getLong(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getLong(columnIndex);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public String getString(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getString(columnIndex);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * Returns one of the Cursor.FIELD_TYPE_ constants, for example FIELD_TYPE_NULL for a NULL
     * column, so callers can choose which getter to use.
     */
    public int getType(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.getType(columnIndex);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    public boolean isNull(int columnIndex) throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.isNull(columnIndex);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }

    /**
     * A fresh cursor sits before the first row, so the first call moves to row 0; it returns false
     * past the last row or on an empty result, which ends a while loop.
     */
    public boolean moveToNext() throws Exception {
        if (cursor == null) {
            LogUtils.e(TAG, "error for null cursor");
            throw new Exception("error for null cursor");
        }
        try {
            return cursor.moveToNext();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            throw new Exception(e);
        }
    }
}
