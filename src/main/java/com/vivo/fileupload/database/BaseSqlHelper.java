/*
 * Abstract SQLCipher open helper for the upload databases. It fixes the schema version and keeps
 * the context and database name so the file path can be resolved later. Subclasses supply
 * openDatabase and use the static helpers to create and drop tables, whose SQL errors are logged,
 * not thrown.
 */
package com.vivo.fileupload.database;

import android.content.Context;

import com.vivo.fileupload.util.LogUtil2;

import java.io.File;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class BaseSqlHelper extends SQLiteOpenHelper {

    protected static final String TAG = LogUtil2.buildTag("BaseSQLHelper");
    protected Context context;
    private final String databaseName;

    public BaseSqlHelper(Context context, String databaseName) {
        this(context, databaseName, (byte)0);
    }

    private BaseSqlHelper(Context context, String databaseName, byte b) {
        // The null context check runs only after the superclass constructor has already received
        // the context.
        super(context, databaseName, null, 5);
        if (context == null) {
            throw new NullPointerException("context is null.");
        } else {

            this.context = context;
            this.databaseName = databaseName;
        }
    }

    public abstract SQLiteDatabase openDatabase();

    /**
     * The argument must be the text after the keyword, such as a name and column list; a table
     * that exists is left unchanged.
     */
    protected static void createTable(SQLiteDatabase db, String sql) {
        try {
            sql = "CREATE TABLE IF NOT EXISTS " + sql;
            db.execSQL(sql);
        } catch (SQLException e) {
            // Errors are only logged at debug level, so callers cannot tell that creation failed.
            logError("Create table failed.", e);
        }

    }

    protected static void dropTable(SQLiteDatabase db, String tableName) {
        try {
            String sql = "DROP TABLE IF EXISTS " + tableName;
            db.execSQL(sql);
        } catch (SQLException e) {
            logError("Drop table failed.", e);
        }

    }

    private static void logError(Object msg, Throwable error) {
        LogUtil2.debug(TAG, msg, error);
    }

    /**
     * The file is resolved through the context, so this gives the path even before the database is
     * opened.
     */
    public final File getDatabaseFile() {
        return context.getDatabasePath(databaseName);
    }
}
