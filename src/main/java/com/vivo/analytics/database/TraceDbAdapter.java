/*
 * Persists trace trees as rows of one TRACE table, where each row points to its parent's _id
 * through parent_id and roots carry -1. insertTraces writes whole trees depth first inside one
 * transaction. The query methods rebuild flat objects through TraceFactory, and the delete methods
 * remove rows by id or by created_at range. trimTraceRecords prunes by age, total size, unknown
 * type, missing parent and time before the earliest type 1 row. Every public operation closes the
 * helper when it finishes.
 */
package com.vivo.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vivo.analytics.trace.TraceFactory;
import com.vivo.analytics.trace.TraceTable;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.Validator;

import java.util.ArrayList;
import java.util.List;

public final class TraceDbAdapter {

    /**
     * Helper that opens, closes and resets the trace database, and reports whether there is space
     * to store data.
     */
    private final TraceDbHelper dbHelper;

    private static final String TAG = "TraceDbAdapter";

    /**
     * Inserts one node and then, depth first, every descendant, giving each child the parent's new
     * row id as its parent_id. It returns the number of nodes visited, e.g. a root with two
     * children, one of which has a child of its own, returns 4.
     */
    private int insertTraceTree(SQLiteDatabase db, TraceTable trace) {
        int count = 1;
        ContentValues cv = new ContentValues();
        cv.put("data", trace.getData());
        long time = trace.getTime();
        // -1 marks a time that was never set; the error is reported, but the row is still inserted
        // with -1 as created_at.
        if (time == -1) {
            Validator.reportError("time 未赋值异常");
        }
        cv.put("created_at", time);
        cv.put("parent_id", trace.getParentId());
        cv.put("type", trace.getTraceType());
        // The new row id is written back to the object, so later deletes by id and the children's
        // parent_id refer to this row.
        int id = (int) db.insert(TraceDbHelper.TraceTable.TRACE.getName(), null, cv);
        trace.setDbId(id);
        List<? extends TraceTable> children = trace.getChildren();
        if (children != null) {
            for (TraceTable child : children) {
                child.setParentId(id);
                count = count + insertTraceTree(db, child);
            }
        }
        return count;
    }

    /**
     * 清除过期时长外的数据
     */
    public void trimTraceRecords() {
        // The age-based delete runs only when a ConfigManager instance exists; it has its own try
        // block, so its failure does not stop the steps below.
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            long timeAgo = System.currentTimeMillis() - configManager.getDataExpireDuration();
            String tableName = TraceDbHelper.TraceTable.TRACE.getName();
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete(tableName, "created_at <= ? ", new String[]{
                        String
                                .valueOf(timeAgo)});
            } catch (Exception e) {
                Log.e(TAG, "Could not clean timed-out DataAnalytics records" +
                        " from " + tableName + ". Re-initializing database.", e);
            } finally {
                closeDatabase();
            }
        }

        //清除多余的
        String tableName = TraceDbHelper.TraceTable.TRACE.getName();
        try {
            // The steps run in this order: a size cap that clears the table when the row count is
            // at or above max size, removal of any type other than 1 or 2, removal of rows whose
            // parent_id is neither -1 nor an existing _id, and removal of rows older than the
            // earliest type 1 row. If no type 1 row exists, that last subquery yields NULL and the
            // final step removes nothing.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            //删除超出的数据
            if (configManager != null) {
                db.execSQL("delete  from " + tableName + " where ( select count(*) from "
                        + tableName + " ) >= " + configManager.getMaxSize());
            }

            // 清除没用的事件
            int deleteUnknow = db.delete(tableName, "type not in (?,?) ",
                    new String[]{"1", "2"});
            EventLogger
                    .logInfo(TAG, " delete unknow type count : " + deleteUnknow);

            // 清除父节点已不存在的数据
            db.execSQL("delete  from "
                    + tableName
                    + " where parent_id not in (select _id"
                    + " from " + tableName + ")  and "
                    + "parent_id != -1");

            // 清除早于最早session的数据
            db.execSQL("delete  from " + tableName + " where created_at <" +
                    " (select created_at from TRACE where type = 1 order by created_at" +
                    " limit 1)");

        } catch (Exception e) {
            Log.e(TAG, "Could not initSession table " + TraceDbHelper.TraceTable.TRACE.getName(), e);
            // Any failure in these steps resets the whole trace database and returns early; the
            // finally block still closes the helper.
            dbHelper.resetDatabase();
            return;
        } finally {
            closeDatabase();
        }

    }

    public TraceDbAdapter(Context context) {
        dbHelper = TraceDbHelper.getInstance(context);
    }

    /**
     * 插入 事件链数据
     */
    public int insertTraces(List<? extends TraceTable> traces) {
        // Null or empty input returns 0 without opening the database.
        if (traces == null || traces.size() <= 0) {
            return 0;
        }
        // When the helper reports too little space, the whole batch is dropped and 0 is returned.
        if (!dbHelper.hasEnoughSpace()) {
            Log.e(TAG,
                    "There is not enough space left on the device to "
                            + "store DataAnalytics data, so data was discarded");
            return 0;
        }

        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = dbHelper.getWritableDatabase();
            // One transaction covers every tree, so either all rows commit or, after any
            // exception, none do.
            db.beginTransaction();

            for (TraceTable trace : traces) {
                count = count + insertTraceTree(db, trace);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Could not add data" + " to table "
                    + TraceDbHelper.TraceTable.TRACE.getName() + ". Re-initializing database.", e);
            // The count is reset because endTransaction in the finally block rolls back every row
            // inserted so far.
            count = 0;
        } finally {
            if (db != null) {
                try {
                    // endTransaction commits only if setTransactionSuccessful was reached;
                    // otherwise it rolls the transaction back.
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * 根据事件链id 删除
     */
    public int deleteTraceById(int id) {
        int deleteCount = 0;
        String tableName = TraceDbHelper.TraceTable.TRACE.getName();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            deleteCount = db.delete(tableName, "_id = ? ",
                    new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            Log.e(TAG, "Could not delete data" + " to table "
                    + TraceDbHelper.TraceTable.TRACE.getName() + " , id is " + id, ex);
        } finally {
            closeDatabase();
        }

        // Returns the number of rows removed: 0 when nothing matched or the delete failed. Rows
        // whose parent_id points to this row are not removed here.
        return deleteCount;
    }


    /**
     * 按时间范围删除数据
     */
    public int deleteTracesInRange(long startTime, long endTime) {
        // Reversed bounds are swapped, and both ends are inclusive, e.g. (900, 300) deletes every
        // row with created_at from 300 through 900, whatever its type.
        if (startTime >= endTime) {
            long tmp = startTime;
            startTime = endTime;
            endTime = tmp;
        }

        // Stays -1 only when the delete throws, so a caller can tell failure apart from zero
        // matches.
        int deleteCount = -1;
        String tableName = TraceDbHelper.TraceTable.TRACE.getName();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String where = "created_at >= ? and created_at <= ?";
            String[] whereArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime)};
            deleteCount = db.delete(tableName, where, whereArgs);
        } catch (Exception ex) {
            EventLogger.logThrowable(TAG, ex);
        } finally {
            closeDatabase();
        }

        return deleteCount;
    }


    /**
     * 返回对应时间范围内事件链的 给定数目
     */
    public List<? extends TraceTable> queryTracesInRange(
            long startTime, long endTime, int count) {
        // After any swap, both bounds are exclusive, so equal bounds such as (400, 400) return an
        // empty list.
        if (startTime >= endTime) {
            long tmp = startTime;
            startTime = endTime;
            endTime = tmp;
        }
        List<TraceTable> traces = new ArrayList<TraceTable>();
        Cursor cursor = null;
        String tableName = TraceDbHelper.TraceTable.TRACE.getName();

        try {
            // Selects only type 2 rows strictly inside the range, oldest first, with at most count
            // rows; the numbers are built into the SQL text rather than bound as arguments.
            String sql = "SELECT * FROM " + tableName + " where "
                    + "type = 2 and " +
                    "created_at > " + startTime + " and " +
                    "created_at < " + endTime + "  ORDER BY "
                    + "created_at ASC " + "limit " + count;

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                long time = cursor.getLong(cursor.getColumnIndex("created_at"));
                int parentId = cursor.getInt(cursor.getColumnIndex("parent_id"));
                int traceType = cursor.getInt(cursor.getColumnIndex("type"));
                // Rows whose type TraceFactory maps to null are skipped, so the list can be
                // shorter than count. Children are not attached; each object carries only its
                // parent_id.
                TraceTable trace = TraceFactory.create(traceType);
                if (trace != null) {
                    trace.setData(data);
                    trace.setTime(time);
                    trace.setParentId(parentId);
                    trace.setDbId(id);
                    traces.add(trace);
                }
                cursor.moveToNext();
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
            closeDatabase();
        }

        // Never null: a failure returns the rows read before it, possibly none.
        return traces;
    }

    /**
     * 根据查询类型返回结果集
     */
    public List<? extends TraceTable> queryTracesByType(
            int type, int count) {
        List<TraceTable> traces = new ArrayList<TraceTable>();
        Cursor cursor = null;
        String tableName = TraceDbHelper.TraceTable.TRACE.getName();
        try {
            // Returns at most count rows of the given type, oldest first, built the same way as in
            // queryTracesInRange.
            String sql = "SELECT * FROM " + tableName + " where type"
                    + " = " + type + "  ORDER BY "
                    + "created_at ASC " + "limit " + count;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                long time = cursor.getLong(cursor.getColumnIndex("created_at"));
                int parentId = cursor.getInt(cursor.getColumnIndex("parent_id"));
                int traceType = cursor.getInt(cursor.getColumnIndex("type"));
                TraceTable trace = TraceFactory.create(traceType);
                if (trace != null) {
                    trace.setData(data);
                    trace.setTime(time);
                    trace.setParentId(parentId);
                    trace.setDbId(id);
                    traces.add(trace);
                }
                cursor.moveToNext();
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
            closeDatabase();
        }

        return traces;
    }


    /**
     * 计算数据数量
     */
    public int countTraces(TraceDbHelper.TraceTable table) {
        Cursor cursor = null;
        // Counts whichever table the passed enum value names.
        String tableName = table.getName();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();

            // The finally block still closes the cursor and the helper after this return.
            return cursor.getInt(0);
        } catch (Exception ex) {
            Log.e(TAG, "Could not get DataAnalytics data count" + " to table "
                    + tableName + ". Re-initializing database.", ex);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            closeDatabase();
        }

        // -1 means the count query failed.
        return -1;
    }

    public void cleanDatabase() {
        // Delegates to the helper's resetDatabase and does not close the helper afterwards.
        dbHelper.resetDatabase();
    }

    /**
     * Public so callers can close the helper themselves; any exception from closing is swallowed.
     */
    public void closeDatabase() {
        try {
            dbHelper.close();
        } catch (Exception e) {
        }
    }

}
