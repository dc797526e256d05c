/*
 * Opens the greenDAO database. On a schema version change it migrates the listed tables instead of
 * doing the parent DevOpenHelper's plain drop-and-recreate, so their rows are carried into the new
 * schema. The migration helper drops and recreates tables through the listener, which hands the
 * work to the generated DaoMaster. The DAO classes passed after the listener name the tables whose
 * data the helper copies aside and writes back.
 */
package com.vivo.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.vivo.framework.dao.AlarmBeanDao;
import com.vivo.framework.dao.DaoMaster;
import com.vivo.framework.dao.DateExerciseBeanDao;
import com.vivo.framework.dao.DeviceConfigDao;
import com.vivo.framework.dao.DeviceDataSyncDao;
import com.vivo.framework.dao.DeviceInfoBeanDao;
import com.vivo.framework.dao.HealthO2BeanDao;
import com.vivo.framework.dao.HealthTodayActBeanDao;
import com.vivo.framework.dao.HeartRateDao;
import com.vivo.framework.dao.HeartRateDateBeanDao;
import com.vivo.framework.dao.LocalMusicBeanDao;
import com.vivo.framework.dao.MainCacheDataDao;
import com.vivo.framework.dao.PhoneStepBeanDao;
import com.vivo.framework.dao.ProductBeanDao;
import com.vivo.framework.dao.SleepDataBeanDao;
import com.vivo.framework.dao.SportChartBeanDao;
import com.vivo.framework.dao.SportGPSBeanDao;
import com.vivo.framework.dao.SportRecordByPhoneBeanDao;
import com.vivo.framework.dao.SportRecordByWatchBeanDao;
import com.vivo.framework.dao.SportSwimBeanDao;
import com.vivo.framework.dao.StepBeanDao;
import com.vivo.framework.dao.StressBeanDao;
import com.vivo.framework.dao.StressDateBeanDao;
import com.vivo.framework.dao.SyncMusicBeanDao;
import com.vivo.framework.dao.TimeReginDao;
import com.vivo.framework.dao.TodayStepBeanDao;
import com.vivo.framework.dao.TodayStepDataDao;
import com.vivo.framework.dao.TotalStepBeanDao;
import com.vivo.framework.dao.WatchSportGPSBeanDao;
import com.vivo.framework.dao.WatchStepBeanDao;
import com.vivo.framework.dao.WidgetBeanDao;
import com.vivo.framework.dao.DateMHIBeanDao;
import com.vivo.framework.dao.DialLocalDbAlbumDao;
import com.vivo.framework.dao.DialSyncStatusBeanDao;
import com.vivo.framework.dao.EcgRecordBeanDao;
import com.vivo.framework.dao.HealthMHIBeanDao;
import com.vivo.framework.dao.LibInfoBeanDao;
import com.vivo.framework.dao.PhysicalStateBeanDao;
import com.vivo.framework.dao.WeChatDataBeanDao;
import com.vivo.framework.dao.WeightBeanDao;
import com.vivo.framework.dao.TemperatureBeanDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * The migration does not look at oldVersion or newVersion, so any upgrade, from any earlier
     * version, is rebuilt to the schema of the current generated DAOs.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The listener drops and recreates every table, but rows are copied back only for the DAO
        // classes listed after it. A table whose DAO is missing from this list comes back empty
        // after an upgrade, so a new entity needs its DAO added here to keep its data.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database database, boolean b) {
                // The flag is greenDAO's ifNotExists: with it set, creation leaves tables that
                // already exist as they are.
                DaoMaster.createAllTables(database, b);
            }

            @Override
            public void onDropAllTables(Database database, boolean b) {
                // Here the flag is ifExists, which lets the drop skip tables that are not in the
                // database, such as one first added in the new schema.
                DaoMaster.dropAllTables(database, b);
            }
        }, AlarmBeanDao.class, DateExerciseBeanDao.class, DeviceConfigDao.class,
                DeviceDataSyncDao.class, DeviceInfoBeanDao.class,
                HealthO2BeanDao.class, HealthTodayActBeanDao.class,
                HeartRateDao.class, HeartRateDateBeanDao.class, LocalMusicBeanDao.class, MainCacheDataDao.class, PhoneStepBeanDao.class, ProductBeanDao.class,
                SleepDataBeanDao.class, SportChartBeanDao.class, SportGPSBeanDao.class,
                SportRecordByPhoneBeanDao.class, SportRecordByWatchBeanDao.class,
                SportSwimBeanDao.class, StepBeanDao.class, StressBeanDao.class, StressDateBeanDao.class,
                SyncMusicBeanDao.class, TimeReginDao.class, TodayStepBeanDao.class, TodayStepDataDao.class,
                TotalStepBeanDao.class, WatchSportGPSBeanDao.class, WatchStepBeanDao.class, WidgetBeanDao.class, HealthTodayActBeanDao.class,
                DateMHIBeanDao.class, DialLocalDbAlbumDao.class, DialSyncStatusBeanDao.class, EcgRecordBeanDao.class, HealthMHIBeanDao.class, LibInfoBeanDao.class, PhysicalStateBeanDao.class, WeChatDataBeanDao.class, WeightBeanDao.class, TemperatureBeanDao.class
        );

    }

}
