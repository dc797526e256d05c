/*
 * Stores byte payloads as rows of one SQLite table in a file under a "vipc" folder on external
 * storage, all through one lazily created shared instance. put joins authority, schema and key
 * into a row key and inserts a new row. take opens the same database and reads the rows matching
 * that key, then purges rows stamped before the current day. onCreate builds the table on first
 * open, and the database fills each row's timestamp when the row is inserted.
 */
package com.vivo.vipc.databus.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.internal.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 *往SD卡上的sqlite数据库中存储数据
 */
public class SQLiteSdCardStorage extends SQLiteOpenHelper implements Storage {
    //单例
    private static volatile SQLiteSdCardStorage sInstance = null;

    private SQLiteSdCardStorage() {
        // use the real file storage to create the database
        super(BusConfig.getApplicationContext(), getDatabasePath(), null, 1);
        // setIdleConnectionTimeout exists only from API 27, and any throwable it raises is logged
        // so that construction still completes.
        if (Build.VERSION.SDK_INT >= 27) {
            LogUtils.d("SQLiteSdCardStorage", "DatabaseHelper.constructor idle conn time out set");
            try {
                // 30*1000 milliseconds gives a 30 second idle timeout.
                setIdleConnectionTimeout(30*1000);
            }catch (Throwable e) {
                LogUtils.e("SQLiteSdCardStorage", "SQLiteSdCardStorage:" + e.getMessage());
            }
        }
    }

    /**
     * @return the database path
     */
    private static String getDatabasePath() {
        //当前为挂载点
        File sdCardDir = Environment.getExternalStorageDirectory();
        //目录名称
        String vipcDir = "vipc";
        //新建一个文件File（存放在挂载点名称为vipc下），且和当前目录关联
        File dir = new File(sdCardDir,vipcDir);
        //新建一个文件(SQLiteSdCardStorage.db)
        String dbName = "SQLiteSdCardStorage.db";
        File dbFile = new File(dir, dbName);
        LogUtils.d("SQLiteSdCardStorage", "createFile path= "+dbFile.getAbsolutePath());
        // The folder is made before the file so that createNewFile has a parent; neither result is
        // checked and an IOException is only logged, so the path is returned either way and the
        // helper opens it later.
        if (!dir.exists()) {
            //创建文件夹
            dir.mkdirs();
        }
        try {
            if (!dbFile.exists()) {
                //创建文件
                dbFile.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.e("SQLiteSdCardStorage", "createFile error:" + e.getMessage());
        }
        return dbFile.getAbsolutePath();
    }

    /**
     * @return 是否有过期的数据
     */
    private boolean hasOverdueData(SQLiteDatabase db) {
        long count = 0;
        try{
            // date('now') yields the current UTC date with no time, so a row stamped on any
            // earlier day counts as overdue while one stamped today does not; if the query fails,
            // count stays 0 and no purge follows.
            count = DatabaseUtils.queryNumEntries(db, "SqliteStorage", "timestamp < date('now')", null);
        }catch (Exception e){
            LogUtils.e("SQLiteSdCardStorage", "hasOverdueData: " + e.getMessage());
        }
        LogUtils.d("SQLiteSdCardStorage", "hasOverdueData: count: " + count);
        return count > 0;
    }

    /**
     * This is double-checked locking on a volatile field: the unlocked read skips the lock once an
     * instance exists, and the second check inside the lock stops two threads each building one.
     */
    public static SQLiteSdCardStorage getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        //双重检查
        synchronized (SQLiteSdCardStorage.class) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new SQLiteSdCardStorage();
            return sInstance;
        }
    }
    @Override
    public Bundle call(String method, Bundle bundle) {
        // The method ignores both arguments and always returns an empty Bundle.
        return new Bundle();
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] bytes) {
        // For example, authority "a", schema "s" and key "k" give the row key "a_s_k".
        String rowKey = authority + "_" + schema + "_" + key;
        LogUtils.d("SQLiteSdCardStorage", "put---id=" + rowKey);
        ContentValues values = new ContentValues();
        values.put("key", rowKey);
        values.put("data", bytes);

        SQLiteDatabase db = null;
        try{
            db = getWritableDatabase();
        }catch (SQLiteException e) {
            LogUtils.e("SQLiteSdCardStorage", "put getWritableDatabase: " + e.getMessage());
        }

        if (db == null) {
            LogUtils.e("SQLiteSdCardStorage", "put database=null");
            return false;
        }
        // insert returns -1 on failure and the new row id otherwise, and AUTOINCREMENT ids start
        // at 1; each call adds a row, leaving older rows with the same key in place.
        long returnId = db.insert("SqliteStorage", null, values);
        return returnId > 0;
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        byte[] bytes = null;
        String rowKey = authority + "_" + schema + "_" + key;
        LogUtils.d("SQLiteSdCardStorage", "take---id=" + rowKey);
        SQLiteDatabase db = null;
        try {
            // A writable handle is needed because take may delete rows after reading.
            db = getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtils.e("SQLiteSdCardStorage", "take getWritableDatabase: " + e.getMessage());
        }
        if (db == null) {
            LogUtils.e("SQLiteSdCardStorage", "take database=null");
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("SqliteStorage", new String[] {"key", "data"}, "key = ?", new String[] {rowKey}, null, null, null);
        }catch (Exception e) {
            LogUtils.e("SQLiteSdCardStorage", "take query: " + e.getMessage());
        }
        if (cursor != null) {
            // When several rows share the key, bytes ends up holding the blob of the last row the
            // cursor yields; with no match it stays null.
            while (cursor.moveToNext()) {
                bytes = cursor.getBlob(cursor.getColumnIndex("data"));
            }
            try {
                cursor.close();
            } catch (SQLiteException e) {
                LogUtils.e("SQLiteSdCardStorage", "take cursor.close: " + e.getMessage());
            }
            // The purge runs after the blob has been read, so a row that is returned may also be
            // deleted by this call.
            if (hasOverdueData(db)) {
                try {
                    int deleteCount = db.delete("SqliteStorage", "timestamp < date('now')", null);
                    LogUtils.d("SQLiteSdCardStorage", "take delete count: " + deleteCount);
                }catch (SQLiteException e) {
                    LogUtils.e("SQLiteSdCardStorage", "take delete: " + e.getMessage());
                }
            }
        }else{
            LogUtils.e("SQLiteSdCardStorage", "take cursor=null");
        }
        return bytes;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE SqliteStorage ( _id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT NOT NULL,data BLOB,timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //No-op
    }
}
