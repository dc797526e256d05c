/*
 * Opens one shared SQLite database with two tables, one for course actions and one for feelings.
 * Each table has an autoincrement _id and holds at most one row per record id. The helpers in this
 * package use the table and column names defined here, and get builds the single instance on its
 * first call.
 */
package com.vivo.framework.sport.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.framework.CommonInit;

/**
 * Database of course records: the actions done in each recorded course and the feeling the user
 * gave it. Rows are keyed by the id of the sport record.
 */
final class CourseRecordDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "course_record.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_ACTION = "course_action";
    static final String TABLE_FEELINGS = "course_feelings";
    static final String COL_ID = "_id";
    static final String COL_RECORD_ID = "record_id";
    static final String COL_ACTION_JSON = "action_json";
    static final String COL_FEELINGS = "feelings";
    static final String COL_SYNCED = "synced";

    /**
     * volatile makes sure the double-checked lock in get hands other threads a fully built
     * instance.
     */
    private static volatile CourseRecordDb instance;

    private CourseRecordDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    static CourseRecordDb get() {
        // The outer check avoids taking the lock once the instance exists, and the inner check
        // stops two threads that both saw null from creating two helpers.
        if (instance == null) {
            synchronized (CourseRecordDb.class) {
                if (instance == null) {
                    instance = new CourseRecordDb(CommonInit.application);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because record_id is UNIQUE, insertWithOnConflict with CONFLICT_REPLACE replaces a
        // record's earlier row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_ACTION + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_RECORD_ID + " INTEGER UNIQUE, " + COL_ACTION_JSON + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FEELINGS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_RECORD_ID + " INTEGER UNIQUE, " + COL_FEELINGS + " TEXT, " + COL_SYNCED + " INTEGER)");
    }

    /**
     * Nothing is migrated here, so raising DB_VERSION alone leaves the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
