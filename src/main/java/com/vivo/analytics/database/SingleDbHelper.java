/*
 * Opens the single-event SQLite database through one shared helper; each row holds an event's
 * text, a type number and its time. resetDatabase closes the helper and deletes the file, after
 * which the next open recreates the table through onCreate.
 */
package com.vivo.analytics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The single-event database: one stored event (its JSON text) per row. */
public final class SingleDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "vivo_analytics_single.db";

    public enum SingleTable {
        SINGLE_EVENT("single_event");

        private final String name;

        SingleTable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static SingleDbHelper instance;
    private final Context context;

    private SingleDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized SingleDbHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the process-wide instance does not keep the first
            // caller's context.
            instance = new SingleDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + SingleTable.SINGLE_EVENT.getName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "single_task TEXT, single_event_type INTEGER, single_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards stored events rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + SingleTable.SINGLE_EVENT.getName());
        onCreate(db);
    }

    public synchronized void resetDatabase() {
        // Closing first releases open handles before the file is removed.
        close();
        context.deleteDatabase(DB_NAME);
    }
}
