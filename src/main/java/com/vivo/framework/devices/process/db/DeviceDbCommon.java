/*
 * Opens a separate SQLite database and hands out one DAO for its watch appearance table. The DAO
 * is built on the first request and reused for the rest of the process. getWatchAppearanceBeanDao
 * guards openDatabase with double-checked locking, and the helper's callbacks create the table.
 */
package com.vivo.framework.devices.process.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.framework.CommonInit;
import com.vivo.framework.dao.WatchAppearanceBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Database of device data that does not belong to a user account (it survives a change of
 * account), opened once per process.
 */
public class DeviceDbCommon {
    private static final String DB_NAME = "device_common.db";
    private static final int DB_VERSION = 1;

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built DAO, not a
     * half-constructed one.
     */
    private static volatile WatchAppearanceBeanDao sWatchAppearanceBeanDao;

    private DeviceDbCommon() {
    }

    public static WatchAppearanceBeanDao getWatchAppearanceBeanDao() {
        if (sWatchAppearanceBeanDao == null) {
            synchronized (DeviceDbCommon.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from opening the database twice.
                if (sWatchAppearanceBeanDao == null) {
                    Database db = openDatabase();
                    sWatchAppearanceBeanDao = new WatchAppearanceBeanDao(new DaoConfig(db, WatchAppearanceBeanDao.class));
                }
            }
        }
        return sWatchAppearanceBeanDao;
    }

    private static Database openDatabase() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(CommonInit.application, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                WatchAppearanceBeanDao.createTable(new StandardDatabase(db), true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The true flag creates the table only if it is missing, so existing rows and
                // columns stay as they are.
                WatchAppearanceBeanDao.createTable(new StandardDatabase(db), true);
            }
        };
        // getWritableDatabase runs onCreate on the first open. The helper is not kept, and nothing
        // here closes the database.
        return new StandardDatabase(helper.getWritableDatabase());
    }
}
