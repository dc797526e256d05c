/*
 * Assembles and runs a CREATE TABLE IF NOT EXISTS statement. addColumn and addColumnWithFlags map
 * each Java type to an SQL column type and append its property clauses to columnDefs, while
 * setPrimaryKey records a table-level key instead. primaryKeyClause is shared between them: an
 * inline PRIMARY KEY column sets a marker that blocks a later table-level key. createTable joins
 * the column definitions, the table-level key and constraintDefs, then executes the statement in a
 * transaction.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.db.wrapper.SQLiteDatabaseWrapper;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;

public class QueryTable {
    public SQLiteDao db;
    public String tableName;
    public ArrayList<String> columnDefs = new ArrayList<String>();
    /**
     * Appended as is after the column definitions and table-level key, joined by commas.
     */
    public ArrayList<String> constraintDefs = new ArrayList<String>();
    // either a table-level PRIMARY KEY clause, or "primary_setted" when a column was declared primary
    public String primaryKeyClause;

    public QueryTable(SQLiteDao db) {
        this.db = db;
    }

    public QueryTable setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public QueryTable addColumn(String columnName, Class type) throws Exception {
        // Same as addColumnWithFlags with no properties, so ("name", String.class) gives "name
        // VARCHAR".
        return addColumnWithFlags(columnName, type, 0);
    }

    public QueryTable addColumnWithFlags(String columnName, Class type, @Flags.Property int flags) throws Exception {
        StringBuilder colDefsClause = new StringBuilder(columnName);
        // int, long and boolean, boxed or not, become INTEGER; float and double become DOUBLE;
        // String becomes VARCHAR. Any other class throws before anything is added.
        if (int.class.equals(type)
                || Integer.class.equals(type)
                || long.class.equals(type)
                || Long.class.equals(type)
                || boolean.class.equals(type)
                || Boolean.class.equals(type)
                ) {
            colDefsClause.append(" " + "INTEGER");
        } else if (Float.class.equals(type)
                || float.class.equals(type)
                || Double.class.equals(type)
                || double.class.equals(type)
                ) {
            colDefsClause.append(" " + "DOUBLE");

            // AUTOINCREMENT is accepted only on INTEGER columns; DOUBLE and VARCHAR columns reject
            // it here.
            if (Flags.containsPropAutoIncrement(flags)) {
                LogUtils.e("QueryTable", "double column not support auto-increment");
                throw new Exception("double column not support auto-increment");
            }
        } else if (String.class.equals(type)
                ) {
            colDefsClause.append(" " + "VARCHAR");

            if (Flags.containsPropAutoIncrement(flags)) {
                LogUtils.e("QueryTable", "string column not support auto-increment");
                throw new Exception("string column not support auto-increment");
            }
        } else {
            String errorMsg = "unknown type obj " + type;
            LogUtils.e("QueryTable", errorMsg);
            throw new Exception(errorMsg);
        }

        // Clauses follow the same order as in Flags.getProperty, so ("id", long.class,
        // PRIMARY|AUTOINCREMENT) gives "id INTEGER PRIMARY KEY  AUTOINCREMENT ".
        if (Flags.containsPropNotNull(flags)) {
            colDefsClause.append(" NOT NULL ");
        }

        if (Flags.containsPropPrimary(flags)) {
            colDefsClause.append(" PRIMARY KEY ");
            // The marker makes a later setPrimaryKeyWithConflict throw and keeps createTable from
            // adding a table-level key.
            primaryKeyClause = "primary_setted";
        }

        if (Flags.containsPropAutoIncrement(flags)) {
            colDefsClause.append(" AUTOINCREMENT ");
        }

        columnDefs.add(colDefsClause.toString());

        return this;
    }

    public QueryTable setPrimaryKey(String... primaryColNames) throws Exception {
        // DEFAULT adds no ON CONFLICT suffix to the key.
        return setPrimaryKeyWithConflict(primaryColNames, Flags.ConflictAction.DEFAULT);
    }

    public QueryTable setPrimaryKeyWithConflict(String[] primaryColNames, @Flags.ConflictAction int conflictAction) throws Exception {
        if (primaryColNames == null || primaryColNames.length < 1) {
            LogUtils.e("QueryTable", "names is null or names.length < 1");
            throw new Exception("names is null or names.length < 1");
        }

        // Only an inline primary column blocks this; a second call to this method replaces the
        // earlier table-level clause.
        if (TextUtils.equals(primaryKeyClause, "primary_setted")) {
            LogUtils.e("QueryTable", "duplicate set primary key");
            throw new Exception("duplicate set primary key");
        }

        StringBuilder colDefsClause = new StringBuilder();
        colDefsClause.append("PRIMARY KEY ( ");
        for (int i = 0; i < primaryColNames.length; ++i) {
            colDefsClause.append(primaryColNames[i]);
            if (i < primaryColNames.length - 1) {
                colDefsClause.append(",");
            }
        }

        // ({"a","b"}, REPLACE) gives "PRIMARY KEY ( a,b ) ON CONFLICT REPLACE ".
        primaryKeyClause = colDefsClause.append(" )")
                .append(Flags.getConflictAction(conflictAction)).toString();


        return this;
    }

    public boolean createTable() throws Exception {
        if (db == null || db.isClosed()) {
            LogUtils.e("QueryTable", "db is null or closed");
            throw new Exception("db is null or closed");
        }

        if (TextUtils.isEmpty(tableName)) {
            LogUtils.e("QueryTable", "table name is empty");
            throw new Exception("table name is empty");
        }

        // A table needs at least one column definition; an empty list throws before the database
        // is touched.
        if (columnDefs == null || columnDefs.size() < 1) {
            LogUtils.e("QueryTable", "table columns is empty");
            throw new Exception("table columns is empty");
        }

        SQLiteDatabaseWrapper database = db.getDatabase();
        try {
            StringBuilder createClause = new StringBuilder();
            createClause.append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName)
                    .append(" ")
                    .append("(");

            for (int i = 0; i < columnDefs.size(); ++i) {
                createClause.append(columnDefs.get(i));
                if (i < columnDefs.size() - 1) {
                    createClause.append(",");
                }
            }

            // The marker value is skipped because its key is already inline in a column
            // definition; a real table-level clause is added after a comma.
            if (!TextUtils.isEmpty(primaryKeyClause) && !TextUtils.equals(primaryKeyClause, "primary_setted")) {
                createClause.append(", ");
                createClause.append(primaryKeyClause).append(" ");
            } else if (constraintDefs.size() > 0) {
                createClause.append(", ");
            }

            for (int i = 0; i < constraintDefs.size(); ++i) {
                createClause.append(constraintDefs.get(i));
                if (i < constraintDefs.size() - 1) {
                    createClause.append(",");
                }
            }

            createClause.append(")").append(";");

            String sql = createClause.toString();

            // The SQL is built before the transaction starts, so only execSQL runs inside it;
            // errors are logged and rethrown wrapped in an Exception.
            database.beginTransaction();

            database.execSQL(sql);

            database.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtils.e("QueryTable", e);
            throw new Exception(e);
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }

        return true;
    }
}
