/*
 * Builds and runs a single SQL UPDATE against the database held by a SQLiteDao. Callers chain
 * setTable, then set once per column, then optionally where followed by andWhere, and finish with
 * update. update checks the dao's state and wraps executeUpdate in a transaction. set keeps three
 * parallel lists (column names, values, binding types) in step. where and andWhere append text to
 * whereClause and push into the where value and type lists. executeUpdate binds all set values
 * first and then the where values, which matches the order of the placeholders in the generated
 * statement.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteStatementWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

/**
 * update语句
 *
 */
@SuppressWarnings("unused")
public class QueryUpdate {

    // 表名
    public String tableName;

    // where语句
    public StringBuilder whereClause;
    
    // set的字段数组
    public ArrayList<String> setColumns = new ArrayList<>();
    // set的值数组
    public ArrayList<Object> setValues = new ArrayList<>();
    // set的字段类型数组
    public ArrayList<Class> setTypes = new ArrayList<>();
    
    // where条件中的值数组
    public ArrayList<Object> whereValues = new ArrayList<>();
    // where的字段类型数组
    public ArrayList<Class> whereTypes = new ArrayList<>();
    
    // 数据库操作类
    public SQLiteDao dao;

    public QueryUpdate(SQLiteDao dao) {
        this.dao = dao;
    }

    /**
     * 更新表
     */
    public void executeUpdate() throws Exception {
        // Example: set("a", 1), set("b", "x") and where(QueryWhere.eq("id", 5)) on table t give
        // "UPDATE t SET a = ?,b = ? WHERE id=? " with arguments [1, "x", 5].
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(tableName).append(" SET ");
        for (int i = 0; i < setColumns.size(); i++) {
            final String s = setColumns.get(i);
            sql.append(s).append(" = ?");
            // A comma goes between columns only, never after the last one.
            if (i < setColumns.size() - 1) {
                sql.append(",");
            }
        }
        // whereClause stays null until where is called, and TextUtils.isEmpty treats null as
        // empty, so an update with no condition applies to every row of the table.
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(whereClause);
        }
        SQLiteDatabaseWrapper database = dao.getDatabase();
        SQLiteStatementWrapper statement = null;
        try {
            ArrayList<Object> args = new ArrayList<>();
            ArrayList<Class> types = new ArrayList<>();
            // Arguments must follow placeholder order: all SET values, then the WHERE values. The
            // type list is built in the same order so that bindAll pairs each value with its
            // binding type.
            args.addAll(setValues);
            if (!TextUtils.isEmpty(whereClause)) {
                args.addAll(whereValues);
            }
            types.addAll(setTypes);
            if (!TextUtils.isEmpty(whereClause)) {
                types.addAll(whereTypes);
            }
            statement = database.compileStatement(sql.toString());
            statement.bindAll(args, types);
            statement.executeUpdateDelete();
        } finally {
            // The statement is closed even when compiling, binding or executing throws; the
            // exception still propagates to update.
            if (statement != null) {
                statement.close();
            }
        }

    }

    // 基本的and条件变量
    public QueryUpdate andWhere(final QueryWhere where) throws Exception {
        // A null condition is ignored and leaves the clause unchanged.
        if (where == null) {
            return this;
        }
        // Joins the new condition to the previous one with and, e.g. " WHERE id=?  and name=? ".
        // This expects where to have run first so that whereClause exists.
        whereClause.append(" and ").append(where.toString());
        whereValues.add(where.getValue());
        whereTypes.add(where.getValueType());
        return this;
    }

    // 设置更新的字段
    public QueryUpdate set(String column, Object value) throws Exception {
        // Empty or null column names are skipped, so the three set lists stay the same length.
        if (TextUtils.isEmpty(column)) {
            return this;
        }
        setColumns.add(column);
        setValues.add(value);
        // The binding type comes from the runtime class of value, and null is recorded as String.
        // Any other class, such as a byte array, logs and throws.
        if (value == null || String.class.isInstance(value)) {
            setTypes.add(String.class);
        } else if (Integer.class.isInstance(value) || int.class.isInstance(value)) {
            setTypes.add(Integer.class);
        } else if (Float.class.isInstance(value) || float.class.isInstance(value)) {
            setTypes.add(Float.class);
        } else if (Double.class.isInstance(value) || double.class.isInstance(value)) {
            setTypes.add(Double.class);
        } else if (Long.class.isInstance(value) || long.class.isInstance(value)) {
            setTypes.add(Long.class);
        } else if (Boolean.class.isInstance(value) || boolean.class.isInstance(value)) {
            setTypes.add(Boolean.class);
        } else {
            final String msg = "unknown type obj " + value;
            LogUtils.e("QueryUpdate", msg);
            throw new Exception(msg);
        }
        return this;
    }

    // 设置表名
    public QueryUpdate setTable(String table) {
        this.tableName = table;
        return this;
    }

    /**
     * Validates the dao, the table name and the set list, then runs executeUpdate inside a
     * transaction. It returns true only when nothing throws; any failure is rethrown wrapped in
     * Exception.
     */
    public boolean update() throws Exception {
        if (dao == null || dao.isClosed()) {
            LogUtils.e("QueryUpdate", "db is null or closed");
            throw new Exception("db is null or closed");
        }
        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("QueryUpdate", "table name is empty");
            throw new Exception("table name is empty");
        }
        if (setColumns == null || setColumns.size() < 1) {
            LogUtils.e("QueryUpdate", "set is empty");
            throw new Exception("set is empty");
        }
        SQLiteDatabaseWrapper database = dao.getDatabase();
        try {
            database.beginTransaction();
            executeUpdate();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e("QueryUpdate", e);
            throw new Exception(e);
        } finally {
            // endTransaction runs only while a transaction is open. Without
            // setTransactionSuccessful the transaction ends in a rollback, so a failed update
            // changes nothing.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return true;
    }

    public QueryUpdate where(QueryWhere where) throws Exception {
        if (where == null) {
            return this;
        }
        // where may be set once per QueryUpdate; further conditions go through andWhere.
        if (whereClause != null) {
            LogUtils.e("QueryUpdate", "duplicate set where clause");
            throw new Exception("duplicate set where clause");
        }
        // The clause starts with a space so it can be appended directly after the SET list.
        whereClause = new StringBuilder(" WHERE ");
        whereValues.clear();
        whereTypes.clear();
        whereClause.append(where.toString());
        whereValues.add(where.getValue());
        whereTypes.add(where.getValueType());
        return this;
    }

}
