/*
 * Keeps the tracker's queue of pending events in a SQLite table, one row per event's JSON text.
 * The auto-increment id records insertion order. Callers add rows, read the oldest in id order,
 * and delete by id exactly the rows they read once those are handled. The three methods are
 * synchronized on the store, so they never interleave.
 */
package com.vivo.vcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The events waiting for upload, one row each (its JSON text), oldest first.
 */
final class EventStore extends SQLiteOpenHelper {
    static final String DB_NAME = "vcode_events.db";
    private static final String TABLE = "events";

    static final class Row {
        final long id;
        final String content;

        Row(long id, String content) {
            this.id = id;
            this.content = content;
        }
    }

    EventStore(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops the table and every event still
        // queued in it.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL, "
                + "created_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    synchronized long add(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("created_at", System.currentTimeMillis());
        // Returns the new row id, or -1 when the insert fails; Tracker ignores the value.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    synchronized List<Row> oldest(int limit) {
        List<Row> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "content"}, null, null,
                null, null, "_id ASC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                rows.add(new Row(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return rows;
    }

    synchronized void delete(List<Row> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction, so the batch is removed as a whole, or not at all when a delete throws.
        db.beginTransaction();
        try {
            for (Row row : rows) {
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(row.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
