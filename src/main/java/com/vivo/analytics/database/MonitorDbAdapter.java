/*
 * Keeps monitor events in their own SQLite table until upload: addRecord appends a row with its
 * creation time, queryRecords reads the oldest rows in id order, and deleteRecord or deleteRecords
 * remove them once sent. trimRecords bounds the table by age and by count, and clearAll empties
 * it. Every method is synchronized on the adapter, so calls on one instance never interleave. All
 * but deleteRecords catch and log database failures, then do nothing or return an empty list or
 * zero.
 */
package com.vivo.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.analytics.single.EventRecord;
import com.vivo.analytics.util.EventLogger;

import java.util.ArrayList;

/** Stored monitor events, one JSON record per row, until they are uploaded. */
public final class MonitorDbAdapter {
    private static final String TAG = "MonitorDbAdapter";
    static final String DB_NAME = "vivo_analytics_monitor.db";
    private static final String TABLE = "monitor_event";

    /**
     * Creates the table on first open. At version 1 there is no migration: an upgrade drops all
     * stored rows.
     */
    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, "
                    + "created_at INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    private final Helper helper;

    public MonitorDbAdapter(Context context) {
        // The application context is kept so the helper does not hold an activity alive.
        helper = new Helper(context.getApplicationContext());
    }

    public synchronized void addRecord(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        // created_at is wall-clock milliseconds, and trimRecords compares against it for expiry.
        values.put("created_at", System.currentTimeMillis());
        try {
            helper.getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            EventLogger.logThrowable(TAG, e);
        }
    }

    /** Removes records older than expiration, then the oldest ones beyond maxSize. */
    public synchronized void trimRecords(long maxSize, long expiration) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The age pass runs first: with expiration set to 7 days, any row whose created_at is
            // at or before now minus 604800000 ms is deleted.
            db.delete(TABLE, "created_at <= ?",
                    new String[]{String.valueOf(System.currentTimeMillis() - expiration)});
            // The count pass keeps the maxSize highest ids, i.e. the newest rows; with maxSize
            // 1000 and 1200 rows, the 200 lowest ids are deleted.
            db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE
                    + " ORDER BY _id DESC LIMIT ?)", new Object[]{maxSize});
        } catch (Exception e) {
            EventLogger.logThrowable(TAG, e);
        }
    }

    public synchronized void clearAll() {
        try {
            helper.getWritableDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            EventLogger.logThrowable(TAG, e);
        }
    }

    /** The oldest records, at most limit of them. */
    public synchronized ArrayList<EventRecord> queryRecords(long limit) {
        ArrayList<EventRecord> records = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "content", "created_at"},
                null, null, null, null, "_id ASC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.setRecordId(cursor.getInt(0));
                record.setContent(cursor.getString(1));
                // The creation time is handed on as decimal milliseconds text.
                record.setStartTime(String.valueOf(cursor.getLong(2)));
                records.add(record);
            }
        } catch (Exception e) {
            EventLogger.logThrowable(TAG, e);
        }
        return records;
    }

    public synchronized void deleteRecord(int id) {
        try {
            helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            EventLogger.logThrowable(TAG, e);
        }
    }

    public synchronized void deleteRecords(ArrayList<EventRecord> records) {
        // This method has no try/catch, so a database failure here reaches the caller. The
        // transaction commits every delete together or none of them.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (EventRecord record : records) {
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(record.getRecordId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized long getRecordCount() {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // Returns 0 when the count row is missing or the query fails.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            EventLogger.logThrowable(TAG, e);
            return 0;
        }
    }
}
