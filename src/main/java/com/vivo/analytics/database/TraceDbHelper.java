/*
 * Opens the trace SQLite database through one shared helper. Sessions and trace events share one
 * table, told apart by type, with parent_id defaulting to -1. Callers can check free storage with
 * hasEnoughSpace before writing, and resetDatabase wipes everything by deleting the file.
 */
package com.vivo.analytics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.StatFs;

import java.io.File;

/** The trace database: sessions (type 1) and trace events (type 2) in one table. */
public final class TraceDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "vivo_analytics_trace.db";
    /** Keep at least this much free space before writing: 10 MB. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    public enum TraceTable {
        TRACE("TRACE");

        private final String name;

        TraceTable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static TraceDbHelper instance;
    private final Context context;

    private TraceDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized TraceDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TraceDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TraceTable.TRACE.getName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "data TEXT, created_at INTEGER NOT NULL, parent_id INTEGER NOT NULL DEFAULT -1, "
                + "type INTEGER NOT NULL)");
        // The index on created_at lets queries that filter or sort by time avoid scanning the
        // whole table.
        db.execSQL("CREATE INDEX trace_time ON " + TraceTable.TRACE.getName() + " (created_at)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all sessions and events.
        db.execSQL("DROP TABLE IF EXISTS " + TraceTable.TRACE.getName());
        onCreate(db);
    }

    public boolean hasEnoughSpace() {
        // The database's parent directory is measured, since the file itself may not exist yet.
        File dir = context.getDatabasePath(DB_NAME).getParentFile();
        if (dir == null) {
            return false;
        }
        // mkdirs makes sure the directory exists, because StatFs needs an existing path; its
        // result is ignored.
        dir.mkdirs();
        // True only when at least 10485760 bytes are free; with 8 MB available it returns false.
        return new StatFs(dir.getPath()).getAvailableBytes() >= MIN_FREE_BYTES;
    }

    /** Drops every row by deleting the database file. */
    public synchronized void resetDatabase() {
        close();
        context.deleteDatabase(DB_NAME);
    }
}
