/*
 * Defines the database schema for greenDAO. One list of DAO classes appears three times: to create
 * every table, to drop every table, and to register each DAO so sessions can build it. Sessions
 * from newSession share the registered configs. The open helpers create all tables on a fresh
 * database, and DevOpenHelper answers a version rise by dropping and recreating them, losing
 * stored rows. Adding an entity means adding its DAO to all three lists and raising
 * SCHEMA_VERSION, since onCreate never runs again on an existing database.
 */
package com.vivo.framework.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10575): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLite as the database version; a stored database with a lower version, for
     * example 10574 against 10575, makes the open helper run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 10575;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table; with ifNotExists true, tables already present are left
        // alone and only missing ones are added.
        AlarmBeanDao.createTable(db, ifNotExists);
        DateExerciseBeanDao.createTable(db, ifNotExists);
        DeviceConfigDao.createTable(db, ifNotExists);
        DeviceDataSyncDao.createTable(db, ifNotExists);
        DeviceInfoBeanDao.createTable(db, ifNotExists);
        HealthO2BeanDao.createTable(db, ifNotExists);
        HealthTodayActBeanDao.createTable(db, ifNotExists);
        HeartRateDao.createTable(db, ifNotExists);
        HeartRateDateBeanDao.createTable(db, ifNotExists);
        LocalMusicBeanDao.createTable(db, ifNotExists);
        MainCacheDataDao.createTable(db, ifNotExists);
        PhoneStepBeanDao.createTable(db, ifNotExists);
        ProductBeanDao.createTable(db, ifNotExists);
        SleepDataBeanDao.createTable(db, ifNotExists);
        ExerciseRecordBeanDao.createTable(db, ifNotExists);
        SportRecordByPhoneBeanDao.createTable(db, ifNotExists);
        SportRecordByWatchBeanDao.createTable(db, ifNotExists);
        SportChartBeanDao.createTable(db, ifNotExists);
        SportGPSBeanDao.createTable(db, ifNotExists);
        SportSwimBeanDao.createTable(db, ifNotExists);
        StepBeanDao.createTable(db, ifNotExists);
        StressBeanDao.createTable(db, ifNotExists);
        StressDateBeanDao.createTable(db, ifNotExists);
        SyncMusicBeanDao.createTable(db, ifNotExists);
        TimeReginDao.createTable(db, ifNotExists);
        TodayStepBeanDao.createTable(db, ifNotExists);
        TodayStepDataDao.createTable(db, ifNotExists);
        TotalStepBeanDao.createTable(db, ifNotExists);
        WatchSportGPSBeanDao.createTable(db, ifNotExists);
        WatchStepBeanDao.createTable(db, ifNotExists);
        WidgetBeanDao.createTable(db, ifNotExists);
        RestHeartRateDao.createTable(db, ifNotExists);
        WalkHeartRateDao.createTable(db, ifNotExists);
        DateMHIBeanDao.createTable(db, ifNotExists);
        DialLocalDbAlbumDao.createTable(db, ifNotExists);
        DialSyncStatusBeanDao.createTable(db, ifNotExists);
        EcgRecordBeanDao.createTable(db, ifNotExists);
        HealthMHIBeanDao.createTable(db, ifNotExists);
        LibInfoBeanDao.createTable(db, ifNotExists);
        PhysicalStateBeanDao.createTable(db, ifNotExists);
        WeChatDataBeanDao.createTable(db, ifNotExists);
        WeightBeanDao.createTable(db, ifNotExists);
        TemperatureBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that were never created are skipped instead of failing the
        // whole drop.
        AlarmBeanDao.dropTable(db, ifExists);
        DateExerciseBeanDao.dropTable(db, ifExists);
        DeviceConfigDao.dropTable(db, ifExists);
        DeviceDataSyncDao.dropTable(db, ifExists);
        DeviceInfoBeanDao.dropTable(db, ifExists);
        HealthO2BeanDao.dropTable(db, ifExists);
        HealthTodayActBeanDao.dropTable(db, ifExists);
        HeartRateDao.dropTable(db, ifExists);
        HeartRateDateBeanDao.dropTable(db, ifExists);
        LocalMusicBeanDao.dropTable(db, ifExists);
        MainCacheDataDao.dropTable(db, ifExists);
        PhoneStepBeanDao.dropTable(db, ifExists);
        ProductBeanDao.dropTable(db, ifExists);
        SleepDataBeanDao.dropTable(db, ifExists);
        ExerciseRecordBeanDao.dropTable(db, ifExists);
        SportRecordByPhoneBeanDao.dropTable(db, ifExists);
        SportRecordByWatchBeanDao.dropTable(db, ifExists);
        SportChartBeanDao.dropTable(db, ifExists);
        SportGPSBeanDao.dropTable(db, ifExists);
        SportSwimBeanDao.dropTable(db, ifExists);
        StepBeanDao.dropTable(db, ifExists);
        StressBeanDao.dropTable(db, ifExists);
        StressDateBeanDao.dropTable(db, ifExists);
        SyncMusicBeanDao.dropTable(db, ifExists);
        TimeReginDao.dropTable(db, ifExists);
        TodayStepBeanDao.dropTable(db, ifExists);
        TodayStepDataDao.dropTable(db, ifExists);
        TotalStepBeanDao.dropTable(db, ifExists);
        WatchSportGPSBeanDao.dropTable(db, ifExists);
        WatchStepBeanDao.dropTable(db, ifExists);
        WidgetBeanDao.dropTable(db, ifExists);
        RestHeartRateDao.dropTable(db, ifExists);
        WalkHeartRateDao.dropTable(db, ifExists);
        DateMHIBeanDao.dropTable(db, ifExists);
        DialLocalDbAlbumDao.dropTable(db, ifExists);
        DialSyncStatusBeanDao.dropTable(db, ifExists);
        EcgRecordBeanDao.dropTable(db, ifExists);
        HealthMHIBeanDao.dropTable(db, ifExists);
        LibInfoBeanDao.dropTable(db, ifExists);
        PhysicalStateBeanDao.dropTable(db, ifExists);
        WeChatDataBeanDao.dropTable(db, ifExists);
        WeightBeanDao.dropTable(db, ifExists);
        TemperatureBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens a writable database with {@link DevOpenHelper} and returns a new session on it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens a new helper and a new DaoMaster.
        DatabaseOpenHelper helper = new DevOpenHelper(context, name);
        // Opening the writable database triggers onCreate for a new file or onUpgrade for an older
        // version, so with DevOpenHelper this call can drop all existing data.
        Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase, so the Database constructor
        // below does the work.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Stores the database and the schema version; each register call after it builds a
        // DaoConfig for one DAO into daoConfigMap, which every session reads, so a DAO left out
        // here cannot come from a session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlarmBeanDao.class);
        registerDaoClass(DateExerciseBeanDao.class);
        registerDaoClass(DeviceConfigDao.class);
        registerDaoClass(DeviceDataSyncDao.class);
        registerDaoClass(DeviceInfoBeanDao.class);
        registerDaoClass(HealthO2BeanDao.class);
        registerDaoClass(HealthTodayActBeanDao.class);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(HeartRateDateBeanDao.class);
        registerDaoClass(LocalMusicBeanDao.class);
        registerDaoClass(MainCacheDataDao.class);
        registerDaoClass(PhoneStepBeanDao.class);
        registerDaoClass(ProductBeanDao.class);
        registerDaoClass(SleepDataBeanDao.class);
        registerDaoClass(ExerciseRecordBeanDao.class);
        registerDaoClass(SportRecordByPhoneBeanDao.class);
        registerDaoClass(SportRecordByWatchBeanDao.class);
        registerDaoClass(SportChartBeanDao.class);
        registerDaoClass(SportGPSBeanDao.class);
        registerDaoClass(SportSwimBeanDao.class);
        registerDaoClass(StepBeanDao.class);
        registerDaoClass(StressBeanDao.class);
        registerDaoClass(StressDateBeanDao.class);
        registerDaoClass(SyncMusicBeanDao.class);
        registerDaoClass(TimeReginDao.class);
        registerDaoClass(TodayStepBeanDao.class);
        registerDaoClass(TodayStepDataDao.class);
        registerDaoClass(TotalStepBeanDao.class);
        registerDaoClass(WatchSportGPSBeanDao.class);
        registerDaoClass(WatchStepBeanDao.class);
        registerDaoClass(WidgetBeanDao.class);
        registerDaoClass(RestHeartRateDao.class);
        registerDaoClass(WalkHeartRateDao.class);
        registerDaoClass(DateMHIBeanDao.class);
        registerDaoClass(DialLocalDbAlbumDao.class);
        registerDaoClass(DialSyncStatusBeanDao.class);
        registerDaoClass(EcgRecordBeanDao.class);
        registerDaoClass(HealthMHIBeanDao.class);
        registerDaoClass(LibInfoBeanDao.class);
        registerDaoClass(PhysicalStateBeanDao.class);
        registerDaoClass(WeChatDataBeanDao.class);
        registerDaoClass(WeightBeanDao.class);
        registerDaoClass(TemperatureBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same row twice returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick the scope, for example IdentityScopeType.None to turn the cache off.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * OpenHelper adds only onCreate; upgrade handling comes from a subclass such as
         * DevOpenHelper.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * The factory form lets a caller supply its own cursor factory; both constructors pass the
         * same SCHEMA_VERSION.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a brand-new database file, so a plain CREATE TABLE without IF
            // NOT EXISTS meets no existing tables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Runs for any version rise, whatever oldVersion is: every table is dropped and then
            // rebuilt by onCreate, so all stored rows are lost.
            dropAllTables(db, true);
            // Recreation must follow the drop, or the database is left with no tables.
            onCreate(db);
        }
    }
    
}
