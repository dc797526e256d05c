/*
 * Builds and runs a DELETE statement on one table, with an optional WHERE made of conditions
 * joined by "and". Callers set the table, call setWhere once, call andWhere for each further
 * condition, then call execute. Each condition adds one value and one value type, kept in the same
 * order. runDelete binds these to the compiled statement inside the transaction that execute
 * opens.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryDelete {

    public SQLiteDao db;
    public String tableName;
    public StringBuilder whereClause;
    /**
     * Parallel to whereArgTypes: index i of each list belongs to the i-th condition added.
     */
    public ArrayList<Object> whereArgs = new ArrayList<Object>();
    public ArrayList<Class> whereArgTypes = new ArrayList<Class>();

    public QueryDelete(SQLiteDao db) {
        this.db = db;
    }

    public QueryDelete setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public QueryDelete setWhere(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }

        // A second setWhere throws rather than replacing the clause, because whereClause is null
        // only before the first call.
        if (whereClause != null) {
            LogUtils.e("QueryDelete", "where has setted, duplicate set make this " +
                    "operation ignore!");
            throw new Exception("where has setted, duplicate set make this " +
                    "operation ignore!");
        }

        whereClause = new StringBuilder(" WHERE ");

        whereArgs.clear();
        whereArgTypes.clear();

        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereArgTypes.add(where.getValueType());
        return this;
    }


    /**
     * Must follow setWhere, which is where whereClause is created. setWhere(a).andWhere(b)
     * produces " WHERE <a> and <b>" with args [value of a, value of b].
     */
    public QueryDelete andWhere(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }

        whereClause.append(" and ");
        whereClause.append(where.toString());
        whereArgs.add(where.getValue());
        whereArgTypes.add(where.getValueType());

        return this;
    }

    public boolean execute() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.e("QueryDelete", "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("QueryDelete", "table name is empty");
            throw new Exception("table name is empty");
        }

        SQLiteDatabaseWrapper database = db.getDatabase();
        try {
            // The transaction is marked successful only after runDelete returns. Any failure skips
            // that step and is rethrown wrapped in an Exception, while finally still ends the
            // transaction.
            database.beginTransaction();

            runDelete();

            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e("QueryDelete", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }

        return true;
    }

    public void runDelete() throws Exception {
        StringBuilder deleteClause = new StringBuilder();
        deleteClause.append("DELETE FROM ")
                .append(tableName)
                .append(" ");

        // With no where clause the statement deletes every row of the table, and nothing is bound.
        if (!TextUtils.isEmpty(whereClause)) {
            deleteClause.append(whereClause);
        }

        SQLiteDatabaseWrapper database = db.getDatabase();
        SQLiteStatementWrapper statement = null;
        try {
            statement = database.compileStatement(deleteClause.toString());

            if (!TextUtils.isEmpty(whereClause)) {
                statement.bindAll(whereArgs, whereArgTypes);
            }
            statement.executeUpdateDelete();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }
}
