/*
 * Builds SELECT statements over one table from public fields (columns, where clause with its args,
 * order clause, limit) and runs them. count2 returns the row count for the current filter, and
 * query returns a live cursor. findAll reads that cursor into a list of RowData maps of at most
 * limit rows. Each query runs inside a transaction on the database wrapper obtained from
 * SQLiteDao, and where arguments are bound as strings.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.DbCursorWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QueryFind {
    /**
     * Only findAll applies this cap; count2 and query ignore it.
     */
    public int limit = Integer.MAX_VALUE;

    public SQLiteDao db;
    public String tableName;
    public String[] columns;

    /**
     * Appended right after the table name with no separator, so it must begin with its own leading
     * space and keyword.
     */
    public StringBuilder whereClause;
    public ArrayList<Object> whereArgs = new ArrayList<Object>();
    public ArrayList<Class> whereArgTypes = new ArrayList<Class>();

    /**
     * Also appended as is, after the where clause, so it must carry its own leading space.
     */
    public String orderClause;

    public QueryFind(SQLiteDao db) {
        this.db = db;
    }

    public QueryFind setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public int count2() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.e("QueryFind", "db is closed");
            throw new Exception("db is closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("QueryFind", "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder queryClause = new StringBuilder();
        queryClause.append("SELECT ").append("count(*)").append(" FROM ")
                .append(tableName);
        if (!TextUtils.isEmpty(whereClause)) {
            queryClause.append(whereClause);
        }

        if (!TextUtils.isEmpty(orderClause)) {
            queryClause.append(orderClause);
        }

        String sql = queryClause.toString();
        SQLiteDatabaseWrapper database = db.getDatabase();
        DbCursorWrapper cursor = null;
        try {
            database.beginTransaction();

            String[] sSelectionArgs = null;
            // Arguments are turned into text with String.valueOf, so an Integer 5 binds as "5".
            // Without a where clause, null is passed and nothing is bound.
            if (!TextUtils.isEmpty(whereClause)) {
                sSelectionArgs = new String[whereArgs.size()];
                int count = whereArgs.size();
                for (int i = 0; i < count; ++i) {
                    sSelectionArgs[i] = String.valueOf(whereArgs.get(i));
                }
            }

            cursor = database.rawQuery(sql, sSelectionArgs);

            database.setTransactionSuccessful();

            // count(*) yields one row, so the first column of the first row is the count; 0 is
            // returned only if the cursor has no row.
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } catch (Throwable e) {
            LogUtils.e("QueryFind", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }

            // The cursor is closed after the transaction ends, by which point the count has
            // already been read.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The caller owns the returned cursor and must close it. Selection arguments are bound as
     * text, as in count2.
     */
    public final DbCursorWrapper query() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.e("QueryFind", "db is closed");
            throw new Exception("db is closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("QueryFind", "table name is empty");
            throw new Exception("table name is empty");
        }

        StringBuilder queryClause = new StringBuilder();
        // Null or empty columns select all columns; otherwise the names are joined with commas, so
        // {"a","b"} gives "SELECT a,b FROM t".
        if (columns == null || columns.length < 1) {
            queryClause.append("SELECT * FROM ")
                    .append(tableName);
        } else {
            queryClause.append("SELECT ");
            for (int i = 0; i < columns.length; ++i) {
                queryClause.append(columns[i]);
                if (i < columns.length - 1) {
                    queryClause.append(",");
                }
            }

            queryClause.append(" FROM ").append(tableName);
        }

        if (!TextUtils.isEmpty(whereClause)) {
            queryClause.append(whereClause);
        }

        if (!TextUtils.isEmpty(orderClause)) {
            queryClause.append(orderClause);
        }

        String sql = queryClause.toString();
        SQLiteDatabaseWrapper database = db.getDatabase();
        try {
            database.beginTransaction();

            String[] sSelectionArgs = null;
            if (!TextUtils.isEmpty(whereClause)) {
                sSelectionArgs = new String[whereArgs.size()];
                int count = whereArgs.size();
                for (int i = 0; i < count; ++i) {
                    sSelectionArgs[i] = String.valueOf(whereArgs.get(i));
                }
            }

            DbCursorWrapper cursor = database.rawQuery(sql, sSelectionArgs);

            // The transaction is ended in finally, before the caller reads the returned cursor.
            database.setTransactionSuccessful();

            return cursor;
        } catch (Throwable e) {
            LogUtils.e("QueryFind", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public List<RowData> findAll() throws Exception {
        LinkedList<RowData> result = new LinkedList<RowData>();

        // Replaces an empty column list with {"*"}, which query would produce anyway. This writes
        // the public field, so it stays {"*"} for later calls on this object.
        if (columns == null || columns.length < 1) {
            columns = new String[]{"*"};
        }

        // try-with-resources closes the cursor even when a row fails. The loop stops once limit
        // rows are collected, so limit 2 over five matching rows gives two RowData.
        try (DbCursorWrapper cursor = query();) {
            int count = 0;
            while (cursor != null && cursor.moveToNext() && count < limit) {
                RowData rowData = new RowData();
                for (int i = 0; i < cursor.getColumnCount(); ++i) {
                    String columnName = cursor.getColumnName(i);
                    // A NULL in any column aborts the whole read; the catch below rewraps that
                    // exception.
                    if (cursor.isNull(i)) {
                        throw new Exception("find a column has null value");
                    }

                    // Text maps to String, real to Double and integer to Long; any other type,
                    // such as a blob, is stored as null.
                    switch (cursor.getType(i)) {
                        default:
                            rowData.put(columnName, null);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            rowData.put(columnName, cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            rowData.put(columnName, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            rowData.put(columnName, cursor.getLong(i));
                            break;
                    }
                }

                result.add(rowData);
                ++count;
            }
        } catch (Throwable e) {
            LogUtils.e("QueryFind", e);
            throw new Exception(e);
        }

        return result;
    }
}
