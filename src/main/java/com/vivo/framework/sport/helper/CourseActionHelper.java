package com.vivo.framework.sport.helper;

import android.database.Cursor;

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
}
