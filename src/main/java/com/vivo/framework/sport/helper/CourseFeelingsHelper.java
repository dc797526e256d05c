/*
 * Stores the user's feeling about a course record in the feelings table of CourseRecordDb, one row
 * per record id. Both write methods build their values through toValues. An insert replaces any
 * row with the same record id, and an update that finds no row falls back to an insert.
 */
package com.vivo.framework.sport.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.framework.bean.CourseFeelingsBean;

/**
 * The feeling the user gave a recorded course and whether the server has it.
 */
public class CourseFeelingsHelper {

    private CourseFeelingsHelper() {
    }

    /** Stores the feeling of the record, replacing an earlier one. */
    public static void insertSportRecord(CourseFeelingsBean bean) {
        // Without a record id there is no key for the unique record_id column, so the bean is
        // skipped and nothing is written.
        if (bean == null || bean.getRecordId() == null) {
            return;
        }
        // CONFLICT_REPLACE deletes the row that has the same record id and inserts a new one, so
        // the row gets a new _id. On failure the call returns -1, and the bean keeps its old id.
        long id = CourseRecordDb.get().getWritableDatabase().insertWithOnConflict(CourseRecordDb.TABLE_FEELINGS,
                null, toValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
        if (id >= 0) {
            bean.setId(id);
        }
    }

    public static void updateSportRecord(CourseFeelingsBean bean) {
        if (bean == null || bean.getRecordId() == null) {
            return;
        }
        int rows = CourseRecordDb.get().getWritableDatabase().update(CourseRecordDb.TABLE_FEELINGS, toValues(bean),
                CourseRecordDb.COL_RECORD_ID + "=?", new String[]{String.valueOf(bean.getRecordId())});
        // No row has this record id, for example because no feeling was stored yet, so the feeling
        // is inserted instead.
        if (rows == 0) {
            insertSportRecord(bean);
        }
    }

    /** The feeling of the record, null when none was given. */
    public static CourseFeelingsBean queryCourseFeelings(long recordId) {
        try (Cursor cursor = CourseRecordDb.get().getReadableDatabase().query(CourseRecordDb.TABLE_FEELINGS,
                new String[]{CourseRecordDb.COL_ID, CourseRecordDb.COL_FEELINGS, CourseRecordDb.COL_SYNCED},
                CourseRecordDb.COL_RECORD_ID + "=?", new String[]{String.valueOf(recordId)},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                // synced is stored as an integer, and any non-zero value reads as true.
                return new CourseFeelingsBean(cursor.getLong(0), recordId, cursor.getString(1), cursor.getInt(2) != 0);
            }
        }
        return null;
    }

    private static ContentValues toValues(CourseFeelingsBean bean) {
        ContentValues values = new ContentValues();
        values.put(CourseRecordDb.COL_RECORD_ID, bean.getRecordId());
        values.put(CourseRecordDb.COL_FEELINGS, bean.getFeelings());
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        values.put(CourseRecordDb.COL_SYNCED, bean.getSynced() ? 1 : 0);
        return values;
    }
}
