/*
 * A SQLiteOpenHelper singleton at schema version 3 whose Context is a VipcDatabaseContextWrapper,
 * so the wrapper's path choice decides where the database lives. On every connection, onConfigure
 * first sets both the database file and its journal to mode 0660. A fresh database then gets the
 * register and notification tables plus an index on notification_id in onCreate. An older one is
 * walked forward one version at a time in onUpgrade.
 */
package com.vivo.vipc.internal.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.NonNull;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.producer.utils.VipcFileUtils;
import com.vivo.vipc.internal.utils.LogUtils;

/**
 * 本地database连接辅助类
 */
public class VipcDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "VipcDatabaseHelper";

    /**
     * Volatile so the unsynchronized first check in getInstance sees only a fully built helper.
     */
    private static volatile VipcDatabaseHelper instance = null;
    private Context          context;

    @SuppressLint("NewApi")
    private VipcDatabaseHelper(Context context) {
        // Version 3 must match the last case handled in onUpgrade. Raising it without adding a
        // matching case leaves existing databases on the old schema.
        super(context, VipcDbConstants.getDatabaseName(context), null, 3);
        LogUtils.d(TAG, "DatabaseHelper.constructor");
        this.context = context;
        // setIdleConnectionTimeout exists only from API 27 (O_MR1), hence the guard. 30 * 1000 =
        // 30000 ms, so a connection idle for 30 seconds is closed and reopened on next use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            LogUtils.d(TAG, "DatabaseHelper.constructor idle conn time out set");
            setIdleConnectionTimeout(30 * 1000);
        }
    }

    /**
     * 防止重复调用
     */
    public static VipcDatabaseHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (VipcDatabaseHelper.class) {
                // The null check and checkIoError run only on the first successful creation; later
                // calls return the cached helper at once.
                if (instance == null) {
                    if (null == context) {
                        IllegalArgumentException e = new IllegalArgumentException("context is null, can't created DatabaseHelper");
                        LogUtils.e(TAG, "invalid context", e);
                        throw e;
                    }

                    // This runs before the helper is constructed, so it always happens before any
                    // database connection is opened.
                    BusUtil.checkIoError(context);

                    // 这里封装了一下
                    instance = new VipcDatabaseHelper(VipcDatabaseContextWrapper.getInstance(context));
                }
            }
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls onConfigure each time it opens a connection, before onCreate,
     * onUpgrade or onOpen, so permissions are reapplied on every open.
     */
    @Override // 先于onCreate调用
    public void onConfigure(SQLiteDatabase db) {
        LogUtils.d(TAG, "onConfigure setFilePermission");
        // 0660 is an octal literal (decimal 432): read and write for owner and group, nothing for
        // others. The journal file gets the same mode.
        VipcFileUtils.setPermissions(VipcDbConstants.getDatabasePath(context), 0660);
        VipcFileUtils.setPermissions(VipcDbConstants.getDatabaseJournalPath(context), 0660);
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG, "DatabaseHelper.onCreate");
        // In register, only module_path must be supplied. Every other column has a default: -1 for
        // integers and an empty string for text.
        String sql = "CREATE TABLE register ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "source_type INTEGER DEFAULT -1,"
                + "pkg_name TEXT DEFAULT '',"
                + "version_code INTEGER DEFAULT -1,"
                + "version_name TEXT DEFAULT '',"
                + "module_path TEXT NOT NULL,"
                + "nuwa_layout_file_path TEXT DEFAULT '',"
                + "wake_up_flag INTEGER DEFAULT 0,"
                + "sdk_version TEXT DEFAULT '',"
                + "reserved_int0 INTEGER DEFAULT -1,"
                + "reserved_int1 INTEGER DEFAULT -1,"
                + "reserved_int2 INTEGER DEFAULT -1,"
                + "reserved_int3 INTEGER DEFAULT -1,"
                + "reserved_int4 INTEGER DEFAULT -1,"
                + "reserved_txt0 TEXT DEFAULT '',"
                + "reserved_txt1 TEXT DEFAULT '',"
                + "reserved_txt2 TEXT DEFAULT '',"
                + "reserved_txt3 TEXT DEFAULT '',"
                + "reserved_txt4 TEXT DEFAULT '',"
                + "reserved_txt5 TEXT DEFAULT '',"
                + "reserved_txt6 TEXT DEFAULT '',"
                + "reserved_txt7 TEXT DEFAULT '',"
                + "reserved_txt8 TEXT DEFAULT '',"
                + "reserved_txt9 TEXT DEFAULT ''"
                + ");";
        db.execSQL(sql);


        // In notification, producer_pkg_name and module_path must be supplied. type defaults to 0,
        // and blob_data has no default, so it is NULL when omitted.
        sql = "CREATE TABLE notification ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "producer_pkg_name TEXT NOT NULL,"
                + "module_path TEXT NOT NULL,"
                + "notification_id TEXT DEFAULT '',"
                + "nuwa_json_content TEXT DEFAULT '',"
                + "deep_link TEXT DEFAULT '',"
                + "priority INTEGER DEFAULT -1,"
                + "type INTEGER NOT NULL DEFAULT 0,"
                + "created_time INTEGER DEFAULT -1,"
                + "updated_time INTEGER DEFAULT -1,"
                + "expired_time INTEGER DEFAULT -1,"
                + "reserved_int0 INTEGER DEFAULT -1,"
                + "reserved_int1 INTEGER DEFAULT -1,"
                + "reserved_int2 INTEGER DEFAULT -1,"
                + "reserved_int3 INTEGER DEFAULT -1,"
                + "reserved_int4 INTEGER DEFAULT -1,"
                + "blob_data BLOB ,"
                + "reserved_txt0 TEXT DEFAULT '',"
                + "reserved_txt1 TEXT DEFAULT '',"
                + "reserved_txt2 TEXT DEFAULT '',"
                + "reserved_txt3 TEXT DEFAULT '',"
                + "reserved_txt4 TEXT DEFAULT '',"
                + "reserved_txt5 TEXT DEFAULT '',"
                + "reserved_txt6 TEXT DEFAULT '',"
                + "reserved_txt7 TEXT DEFAULT '',"
                + "reserved_txt8 TEXT DEFAULT '',"
                + "reserved_txt9 TEXT DEFAULT '',"
                + "reserved_txt10 TEXT DEFAULT '',"
                + "reserved_txt11 TEXT DEFAULT '',"
                + "reserved_txt12 TEXT DEFAULT '',"
                + "reserved_txt13 TEXT DEFAULT '',"
                + "reserved_txt14 TEXT DEFAULT '',"
                + "reserved_txt15 TEXT DEFAULT '',"
                + "reserved_txt16 TEXT DEFAULT '',"
                + "reserved_txt17 TEXT DEFAULT '',"
                + "reserved_txt18 TEXT DEFAULT '',"
                + "reserved_txt19 TEXT DEFAULT ''"
                + ");";
        db.execSQL(sql);
        // This index has the same name as the one created by the version-2 upgrade step, so fresh
        // and upgraded databases end with the same index.
        sql = "CREATE INDEX notify_id_index ON notification(notification_id)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "DatabaseHelper.onUpgrade");
        String sql = null;
        // The loop runs each step from oldVersion+1 through newVersion inclusive. For example, old
        // 1 to new 3 runs case 2 (index plus blob_data), then case 3 (type). Old 2 to new 3 runs
        // only case 3.
        int version = oldVersion;
        while (++version <= newVersion) {
            switch (version) {
                case 1:
                case 2:
                    sql = "CREATE INDEX notify_id_index ON notification(notification_id)";
                    db.execSQL(sql);
                    sql = "alter table notification add blob_data blob";
                    db.execSQL(sql);
                    break;
                case 3:
                    // SQLite only lets ALTER TABLE add a NOT NULL column if it has a non-null
                    // default, so the default 0 is required. It also fills existing rows with 0,
                    // matching onCreate.
                    sql = "alter table notification add type integer not null default 0";
                    db.execSQL(sql);
                    break;
                // Versions with no schema change fall through here and do nothing.
                default:
                    break;
            }
        }
    }
}
