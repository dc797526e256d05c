package com.vivo.framework.sport.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.framework.bean.CourseActionBean;

/**
 * Actions done in a recorded course.
 */
public class CourseActionHelper {

    private CourseActionHelper() {
    }

    /** The actions of the record; a bean without actions when none are stored. */
    public static CourseActionBean queryAction(long recordId) {
        try (Cursor cursor = CourseRecordDb.get().getReadableDatabase().query(CourseRecordDb.TABLE_ACTION,
                new String[]{CourseRecordDb.COL_ID, CourseRecordDb.COL_ACTION_JSON},
                CourseRecordDb.COL_RECORD_ID + "=?", new String[]{String.valueOf(recordId)},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                return new CourseActionBean(cursor.getLong(0), recordId, cursor.getString(1));
            }
        }
        return new CourseActionBean(null, recordId, null);
    }

    /** Stores the actions of the bean's record, replacing those stored for it before. */
    public static void insertAction(CourseActionBean bean) {
        ContentValues values = new ContentValues();
        values.put(CourseRecordDb.COL_RECORD_ID, bean.getRecordId());
        values.put(CourseRecordDb.COL_ACTION_JSON, bean.getActionJson());
        long id = CourseRecordDb.get().getWritableDatabase().insertWithOnConflict(CourseRecordDb.TABLE_ACTION,
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id >= 0) {
            bean.setId(id);
        }
    }
}
