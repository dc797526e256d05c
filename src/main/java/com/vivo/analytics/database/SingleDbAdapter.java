/*
 * Stores single analytics events in one SQLite table and keeps a cached row count, dbTotalCount,
 * that decides when to send and when to trim. Inserts raise the cache by one; deletes and trims
 * recount the table with COUNT(*). After an insert or delete, reaching the configured limit count
 * calls the report dispatcher, and reaching the max size runs clearExpiredRecords. Every public
 * operation ends by closing the helper, so each one reopens the database.
 */
package com.vivo.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.analytics.report.ReportDispatcher;
import com.vivo.analytics.single.EventRecord;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.EventLogger;

import java.util.ArrayList;

/**
 * 单条数据
 */
public final class SingleDbAdapter {

    private static final String TAG = "SingleDbApdater";

    /**
     * Shared helper that opens and closes the database; each public operation ends by closing it
     * through closeDatabase().
     */
    private final SingleDbHelper dbHelper;

    private final ConfigManager config;

    /**
     * 数据库中数据总数
     */
    private int dbTotalCount = 0;

    /**
     * Class-wide monitor that guards creation of the single instance in getInstance.
     */
    private static final Object lock = new Object();

    /**
     * Created on the first getInstance call; later calls return this object whatever Context they
     * pass.
     */
    private static SingleDbAdapter instance;

    private SingleDbAdapter(Context context) {
        EventLogger.logInfo(TAG, "SingleDbApdater() enter ");
        dbHelper = SingleDbHelper.getInstance(context);
        config = ConfigManager.getInstance(context);
    }

    public static SingleDbAdapter getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SingleDbAdapter(context);
            }
            return instance;
        }
    }

    /**
     * 清除无用数据 离线天数外的数据清除 检查库内总数
     */
    public void clearExpiredRecords() {
        EventLogger.logInfo(TAG, "initMonitorDBData() enter ...");
        // Rows with single_time at or before this cutoff are deleted, e.g. an expire duration of
        // 86400000 ms at a current time of 100000000 gives a cutoff of 13600000.
        long dataTimeout = System.currentTimeMillis() - config.getDataExpireDuration();

        String tableName = SingleDbHelper.SingleTable.SINGLE_EVENT.getName();
        try {
            // The count-cap statement's subquery counts the whole table, so when the remaining
            // count is at or above getMaxSize() the condition is true for every row and the whole
            // table is cleared; below that it removes nothing. The recount comes last so
            // dbTotalCount matches the table after both deletes.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 清除超过有效期的数据
            db.delete(tableName, "single_time <= ? ", new String[]{String
                    .valueOf(dataTimeout)});
            // 清除超出的数据
            db.execSQL("delete  from " + tableName + " where ( select count(*) from "
                    + tableName + " ) >= " + ConfigManager.getInstance().getMaxSize());

            // 更新插入后数据总数
            refreshTotalCount();

        } catch (Exception ex) {
            // A failure is only logged, and dbTotalCount keeps its previous value unless the
            // recount already ran.
            EventLogger.logThrowable(TAG, ex);
        } finally {
            closeDatabase();
        }

    }

    /**
     * 增加单条数据 插入 逻辑
     */
    public void addReportTask(String tasks) {
        EventLogger.logInfo(TAG, "addReportTasks() tasks:" + tasks + " eventType: " + 1);
        // Each row holds the raw task string, a fixed event type of 1 and the insert time in
        // milliseconds; expiry and query ordering use single_time.
        ContentValues cv = new ContentValues();
        cv.put("single_task", tasks);
        cv.put("single_event_type", 1);
        cv.put("single_time", System.currentTimeMillis());

        int insertCount = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // insert returns the new row id or -1 on failure, so a positive value means one row
            // was added; the cache goes up by one, not by this value.
            insertCount = (int) db.insert("single_event", null, cv);
            // insertCount大于0的话，此数据库的数据数量就增加了；
            // 否则数据库数据数量不变
            if (insertCount > 0) {
                // A cached count of -1 is treated as unknown, so the table is recounted instead of
                // incremented.
                if (dbTotalCount == -1) {
                    // 更新插入后数据总数
                    refreshTotalCount();
                } else {
                    // 数据库数据数量的改变是insertCount控制的，所以mDBTotalCount
                    // 也是通过insertCount来增加改变
                    dbTotalCount += 1;
                }

            }
            // 检查上报
            int limitCount = config.getLimitCount();
            EventLogger.logInfo(TAG, "insertCount: " + insertCount + " mDBTotalCount: " +
                    dbTotalCount + " limitCount: " + limitCount +
                    " maxSize: " + config.getMaxSize());

            // This check runs even when the insert failed. With a limitCount of 20, the insert
            // that brings the count to 20 triggers a send, and so does every later insert while
            // the count stays at or above 20.
            if (dbTotalCount >= limitCount) {
                ReportDispatcher.getInstance().sendSingleRequest();
            }
            //满了之后，清除超出的数据
            if (dbTotalCount >= config.getMaxSize()) {
                // clearExpiredRecords first removes expired rows; if the count is still at or
                // above maxSize it then clears the table, and it recounts before returning.
                clearExpiredRecords();
            }
        } catch (Exception ex) {
            EventLogger.logThrowable(TAG, ex);
        } finally {
            // This may follow a close already done by a nested call; closeDatabase swallows any
            // exception from closing again.
            closeDatabase();
        }

    }

    /**
     * 查询待上报的单条数据
     */
    public ArrayList<EventRecord> querySingleTasks2() {
        EventLogger.logInfo(TAG, "querySingleTasks() enter ..... ");
        ArrayList<EventRecord> mTaskList = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {

            db = dbHelper.getReadableDatabase();
            // Newest rows come first, capped at getLimitCount(), so when the table holds more rows
            // than the limit only the most recent ones are returned.
            cursor = db.rawQuery("select * from single_event order by single_time desc limit "
                    + config.getLimitCount(), null);

            // The result stays null, not an empty list, when the table is empty or the query
            // throws.
            if (cursor != null && cursor.moveToFirst()) {
                EventLogger.logInfo(TAG,
                        "querySingleTasks(), cursor.getCount():" + cursor.getCount());
                mTaskList = new ArrayList<EventRecord>();
                do {
                    EventRecord task = new EventRecord();
                    task.setRecordId(cursor.getInt(cursor.getColumnIndex("_id")));
                    task.setContent(cursor.getString(cursor
                            .getColumnIndex("single_task")));
                    // single_time is read as text, so the record's start time holds the
                    // millisecond value as a string.
                    task.setStartTime(cursor.getString(cursor
                            .getColumnIndex("single_time")));
                    mTaskList.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            EventLogger.logThrowable(TAG, ex);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            // The cursor is closed before the helper, and both closes ignore their own exceptions.
            closeDatabase();
        }
        EventLogger.logInfo(TAG, "querySingleTasks() enter ...mTaskList:" + mTaskList);
        return mTaskList;
    }

    /**
     * 删除对应id 值
     */

    public void deleteTaskById(int id) {
        int deleteCount = 0;
        String tableName = SingleDbHelper.SingleTable.SINGLE_EVENT.getName();

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            deleteCount = db.delete(tableName, "_id = ? ",
                    new String[]{String.valueOf(id)});
            // The table is recounted and the limit is checked even when no row matched the id.
            checkForUpload2(deleteCount);
        } catch (Exception ex) {
            EventLogger.logErrorWithCause(TAG, "Could not delete data" + " to table "
                    + SingleDbHelper.SingleTable.SINGLE_EVENT.getName() + " , id is " + id, ex);
        } finally {
            closeDatabase();
        }

    }

    /**
     * 清除单条数据
     */
    public void reset() {
        // The cache is set to zero directly instead of being recounted.
        dbHelper.resetDatabase();
        dbTotalCount = 0;
    }

    /** 
     * 删除时间范围内的单条数据
     */
    public void deleteTasksInRange(long startTime, long endTime) {
        EventLogger.logInfo(TAG,
                "deleteSingleTask() enter ,from: " + startTime + " to: " + endTime);

        try {
            // Reversed bounds are swapped so either order selects the same rows. Both ends are
            // inclusive, e.g. (500, 100) deletes rows with single_time from 100 through 500.
            if (startTime >= endTime) {
                long tmp = startTime;
                startTime = endTime;
                endTime = tmp;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                String where = "single_time >= ? and single_time <= ?";
                String[] whereArgs = new String[]{String.valueOf(startTime),
                        String.valueOf(endTime)};
                String tableName = SingleDbHelper.SingleTable.SINGLE_EVENT.getName();
                int deleteCount = db.delete(tableName, where, whereArgs);
                // Only a delete that succeeds reaches the recount and report check; a failure
                // skips both.
                checkForUpload2(deleteCount);
            } catch (Exception ex) {
                EventLogger.logThrowable(TAG, ex);
            }
        } finally {
            closeDatabase();
        }

    }

    /**
     * 刷新数据条数并检查是否需要上报
     */
    private void checkForUpload2(int deleteCount) {
        EventLogger.logInfo(TAG, "checkForUpload() enter, deleteCount: " + deleteCount);
        // The recount runs first so the threshold check below uses the count after the delete.
        refreshTotalCount();
        EventLogger.logInfo(TAG, "mDBTotalCount: " + dbTotalCount);
        int limitCount = config.getLimitCount();
        EventLogger.logInfo(TAG, "limitCount: " + limitCount);
        // 单条数据数量达到上报阈值时触发上报
        if (dbTotalCount >= limitCount) {
            ReportDispatcher.getInstance().sendSingleRequest();
        }
    }

    /**
     * 查询数据总条数
     */
    private void refreshTotalCount() {
        EventLogger.logInfo(TAG, "refreshSingleCount() ");
        String tableName = SingleDbHelper.SingleTable.SINGLE_EVENT.getName();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);

            // If the query fails or returns no row, the cached count is left as it was.
            if (cursor != null && cursor.moveToFirst()) {
                dbTotalCount = cursor.getInt(0);
            }
        } catch (Exception ex) {
            EventLogger.logErrorWithCause(TAG,
                    "Could not get data count" + " from table " + tableName
                            + ". Re-initializing database.", ex);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
            // This closes the helper, so a caller should not use a database handle it opened
            // before calling this method.
            closeDatabase();
        }
    }

    /**
     * Every exception from closing is swallowed, so finally blocks can call this repeatedly
     * without replacing the outcome of the operation.
     */
    private void closeDatabase() {
        try {
            dbHelper.close();
        } catch (Exception e) {
        }
    }
}
