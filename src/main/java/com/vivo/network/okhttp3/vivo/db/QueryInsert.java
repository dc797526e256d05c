/*
 * Collects column-value pairs for one row and inserts them into a table with a parameterised
 * INSERT statement. addColumn fills the parallel columns and values lists. insert validates the
 * database and list sizes, opens a transaction and calls insertRow. insertRow builds the SQL,
 * infers a bind type for each value and executes the compiled statement.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryInsert {
    public SQLiteDao db;
    public String tableName;
    /**
     * columns and values are parallel: values.get(i) is bound to columns.get(i).
     */
    public ArrayList<String> columns = new ArrayList<String>();
    public ArrayList<Object> values = new ArrayList<Object>();

    public QueryInsert(SQLiteDao db) {
        this.db = db;
    }

    public QueryInsert setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public QueryInsert addColumn(String columnName, Object value) throws Exception {
        // Rejects a repeated column name, so each column appears only once in the statement.
        if (columns.contains(columnName)) {
            String errorMsg = "insert duplicate column " + columnName;
            LogUtils.e("QueryInsert", errorMsg);
            throw new Exception(errorMsg);
        }

        columns.add(columnName);
        values.add(value);

        return this;
    }

    /**
     * Assumes insert has already checked the database and the list sizes. Columns [id, name] with
     * values [1L, "x"] give "INSERT INTO t (id,name) VALUES (?,?)" and types [Long, String].
     */
    public boolean insertRow() throws Exception {
        ArrayList<Class> objTypes = new ArrayList<Class>();

        StringBuilder insertClause = new StringBuilder();
        insertClause.append("INSERT INTO ")
                .append(tableName)
                .append(" ");

        insertClause.append("(");
        for (int i = 0; i < columns.size(); ++i) {
            insertClause.append(columns.get(i));
            if (i < columns.size() - 1) {
                insertClause.append(",");
            }
        }
        insertClause.append(")");

        insertClause.append(" VALUES ");
        insertClause.append("(");

        for (int i = 0; i < values.size(); ++i) {
            insertClause.append("?");
            if (i < values.size() - 1) {
                insertClause.append(",");
            }

            Object obj = values.get(i);
            // A null value is typed as String, the same as text.
            if (obj == null || String.class.isInstance(obj)) {
                objTypes.add(String.class);

            } else if (Integer.class.isInstance(obj) || int.class.isInstance(obj)) {
                objTypes.add(Integer.class);
            } else if (Float.class.isInstance(obj) || float.class.isInstance(obj)) {
                objTypes.add(Float.class);
            } else if (Double.class.isInstance(obj) || double.class.isInstance(obj)) {
                objTypes.add(Double.class);
            } else if (Long.class.isInstance(obj) || long.class.isInstance(obj)) {
                objTypes.add(Long.class);
            } else if (Boolean.class.isInstance(obj) || boolean.class.isInstance(obj)) {
                objTypes.add(Boolean.class);
            } else {
                String errorMsg = "unknown type obj " + obj;
                LogUtils.e("QueryInsert", errorMsg);
                throw new Exception(errorMsg);
            }
        }

        insertClause.append(")");

        SQLiteDatabaseWrapper database = db.getDatabase();
        SQLiteStatementWrapper statement = null;
        try {
            statement = database.compileStatement(insertClause.toString());
            // values and objTypes line up by index because both were filled in the same loop.
            statement.bindAll(values, objTypes);
            statement.executeInsert();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        return true;
    }

    public boolean insert() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.e("QueryInsert", "db is closed");
            throw new Exception("db is closed");
        }

        // The sizes can differ only if the public lists are changed directly, since addColumn adds
        // to both; an empty column list is rejected too.
        if (columns == null || values == null
                || columns.size() < 1 || columns.size() != values.size()
                ) {
            LogUtils.e("QueryInsert", "insert columns/values size not equals");
            throw new Exception("insert columns/values size not equals");
        }

        SQLiteDatabaseWrapper database = db.getDatabase();
        try {
            // The transaction is marked successful only after insertRow returns. On failure the
            // error is logged and rethrown wrapped, and finally ends the transaction.
            database.beginTransaction();

            insertRow();

            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e("QueryInsert", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }

        return true;
    }
}
