/*
 * Builds one database session that owns a data-access object (DAO) for each of 43 entity tables
 * and exposes them to callers. The constructor does three passes in a fixed order. First it copies
 * each table's shared configuration and gives the copy an identity scope of the requested type.
 * Next it builds each DAO from its copy, with a reference back to this session. Last it registers
 * each DAO under its entity class, so the greenDAO base session can route generic calls such as
 * insert, load or delete by the entity's class. After construction every field is final and
 * non-null, and the getters only hand out those same instances.
 */
package com.vivo.framework.dao;

import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.bean.DateExerciseBean;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.bean.DeviceDataSync;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.bean.HealthO2Bean;
import com.vivo.framework.bean.HealthTodayActBean;
import com.vivo.framework.bean.HeartRate;
import com.vivo.framework.bean.HeartRateDateBean;
import com.vivo.framework.bean.LocalMusicBean;
import com.vivo.framework.bean.MainCacheData;
import com.vivo.framework.bean.PhoneStepBean;
import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.bean.RestHeartRate;
import com.vivo.framework.bean.SleepDataBean;
import com.vivo.framework.bean.SportChartBean;
import com.vivo.framework.bean.SportGPSBean;
import com.vivo.framework.bean.SportSwimBean;
import com.vivo.framework.bean.StepBean;
import com.vivo.framework.bean.StressBean;
import com.vivo.framework.bean.StressDateBean;
import com.vivo.framework.bean.SyncMusicBean;
import com.vivo.framework.bean.TimeRegin;
import com.vivo.framework.bean.TodayStepBean;
import com.vivo.framework.bean.TodayStepData;
import com.vivo.framework.bean.TotalStepBean;
import com.vivo.framework.bean.WalkHeartRate;
import com.vivo.framework.bean.WatchSportGPSBean;
import com.vivo.framework.bean.WatchStepBean;
import com.vivo.framework.bean.WidgetBean;
import com.vivo.framework.bean.sport.ExerciseRecordBean;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.framework.bean.health.DateMHIBean;
import com.vivo.framework.bean.dial.DialLocalDbAlbum;
import com.vivo.framework.bean.dial.DialSyncStatusBean;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.bean.health.HealthMHIBean;
import com.vivo.framework.bean.LibInfoBean;
import com.vivo.framework.bean.sport.PhysicalStateBean;
import com.vivo.framework.bean.sport.WeChatDataBean;
import com.vivo.framework.bean.health.TemperatureBean;
import com.vivo.framework.bean.health.WeightBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per entity table, each a copy private to this session. It carries the
     * table's column metadata plus the identity scope created in the constructor. The DAO built
     * from it uses that scope. Every field here is final and assigned exactly once in the
     * constructor, before any DAO exists.
     */
    private final DaoConfig alarmBeanConfig;
    private final DaoConfig dateExerciseBeanConfig;
    private final DaoConfig deviceConfigConfig;
    private final DaoConfig deviceDataSyncConfig;
    private final DaoConfig deviceInfoBeanConfig;
    private final DaoConfig healthO2BeanConfig;
    private final DaoConfig healthTodayActBeanConfig;
    private final DaoConfig heartRateConfig;
    private final DaoConfig heartRateDateBeanConfig;
    private final DaoConfig localMusicBeanConfig;
    private final DaoConfig mainCacheDataConfig;
    private final DaoConfig phoneStepBeanConfig;
    private final DaoConfig productBeanConfig;
    private final DaoConfig sleepDataBeanConfig;
    private final DaoConfig exerciseRecordBeanConfig;
    private final DaoConfig sportRecordByPhoneBeanConfig;
    private final DaoConfig sportRecordByWatchBeanConfig;
    private final DaoConfig sportChartBeanConfig;
    private final DaoConfig sportGPSBeanConfig;
    private final DaoConfig sportSwimBeanConfig;
    private final DaoConfig stepBeanConfig;
    private final DaoConfig stressBeanConfig;
    private final DaoConfig stressDateBeanConfig;
    private final DaoConfig syncMusicBeanConfig;
    private final DaoConfig timeReginConfig;
    private final DaoConfig todayStepBeanConfig;
    private final DaoConfig todayStepDataConfig;
    private final DaoConfig totalStepBeanConfig;
    private final DaoConfig watchSportGPSBeanConfig;
    private final DaoConfig watchStepBeanConfig;
    private final DaoConfig widgetBeanConfig;
    private final DaoConfig restHeartRateConfig;
    private final DaoConfig walkHeartRateConfig;
    private final DaoConfig dateMHIBeanConfig;
    private final DaoConfig dialLocalDbAlbumConfig;
    private final DaoConfig dialSyncStatusBeanConfig;
    private final DaoConfig ecgRecordBeanConfig;
    private final DaoConfig healthMHIBeanConfig;
    private final DaoConfig libInfoBeanConfig;
    private final DaoConfig physicalStateBeanConfig;
    private final DaoConfig weChatDataBeanConfig;
    private final DaoConfig weightBeanConfig;
    private final DaoConfig temperatureBeanConfig;

    /**
     * One DAO per entity table, each built from the configuration of the same name above and bound
     * to this session. The same object is stored here, registered with the base session, and
     * returned by the matching getter. Callers therefore share one DAO and one identity scope per
     * table within a session.
     */
    private final AlarmBeanDao alarmBeanDao;
    private final DateExerciseBeanDao dateExerciseBeanDao;
    private final DeviceConfigDao deviceConfigDao;
    private final DeviceDataSyncDao deviceDataSyncDao;
    private final DeviceInfoBeanDao deviceInfoBeanDao;
    private final HealthO2BeanDao healthO2BeanDao;
    private final HealthTodayActBeanDao healthTodayActBeanDao;
    private final HeartRateDao heartRateDao;
    private final HeartRateDateBeanDao heartRateDateBeanDao;
    private final LocalMusicBeanDao localMusicBeanDao;
    private final MainCacheDataDao mainCacheDataDao;
    private final PhoneStepBeanDao phoneStepBeanDao;
    private final ProductBeanDao productBeanDao;
    private final SleepDataBeanDao sleepDataBeanDao;
    private final ExerciseRecordBeanDao exerciseRecordBeanDao;
    private final SportRecordByPhoneBeanDao sportRecordByPhoneBeanDao;
    private final SportRecordByWatchBeanDao sportRecordByWatchBeanDao;
    private final SportChartBeanDao sportChartBeanDao;
    private final SportGPSBeanDao sportGPSBeanDao;
    private final SportSwimBeanDao sportSwimBeanDao;
    private final StepBeanDao stepBeanDao;
    private final StressBeanDao stressBeanDao;
    private final StressDateBeanDao stressDateBeanDao;
    private final SyncMusicBeanDao syncMusicBeanDao;
    private final TimeReginDao timeReginDao;
    private final TodayStepBeanDao todayStepBeanDao;
    private final TodayStepDataDao todayStepDataDao;
    private final TotalStepBeanDao totalStepBeanDao;
    private final WatchSportGPSBeanDao watchSportGPSBeanDao;
    private final WatchStepBeanDao watchStepBeanDao;
    private final WidgetBeanDao widgetBeanDao;
    private final RestHeartRateDao restHeartRateDao;
    private final WalkHeartRateDao walkHeartRateDao;
    private final DateMHIBeanDao dateMHIBeanDao;
    private final DialLocalDbAlbumDao dialLocalDbAlbumDao;
    private final DialSyncStatusBeanDao dialSyncStatusBeanDao;
    private final EcgRecordBeanDao ecgRecordBeanDao;
    private final HealthMHIBeanDao healthMHIBeanDao;
    private final LibInfoBeanDao libInfoBeanDao;
    private final PhysicalStateBeanDao physicalStateBeanDao;
    private final WeChatDataBeanDao weChatDataBeanDao;
    private final WeightBeanDao weightBeanDao;
    private final TemperatureBeanDao temperatureBeanDao;

    /**
     * The daoConfigMap is keyed by DAO class and must contain an entry for every one of the 43 DAO
     * classes used below. If one is missing, get returns null, the following clone call throws
     * NullPointerException, and no session is created. The type argument applies to every table
     * alike: all 43 configurations get the same kind of identity scope.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the greenDAO base session, which keeps it for the session's
        // generic operations and transactions. Java requires this call before any field
        // assignment.
        super(db);

        // The map's configuration is cloned rather than used directly, so the identity scope
        // created on the next line belongs only to this session. The entry in the map stays
        // untouched, so another session built from the same map gets its own copy and its own
        // scope, and entities cached by one session never show up in another.
        alarmBeanConfig = daoConfigMap.get(AlarmBeanDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice through this session returns
        // the same object. For example, two loads of key 5 give one instance, so a change made
        // through one reference is seen through the other. With IdentityScopeType.None no cache is
        // kept, and each load builds a fresh object from the row. Every config is handled with
        // this clone-then-scope pair before its DAO is built.
        alarmBeanConfig.initIdentityScope(type);

        dateExerciseBeanConfig = daoConfigMap.get(DateExerciseBeanDao.class).clone();
        dateExerciseBeanConfig.initIdentityScope(type);

        deviceConfigConfig = daoConfigMap.get(DeviceConfigDao.class).clone();
        deviceConfigConfig.initIdentityScope(type);

        deviceDataSyncConfig = daoConfigMap.get(DeviceDataSyncDao.class).clone();
        deviceDataSyncConfig.initIdentityScope(type);

        deviceInfoBeanConfig = daoConfigMap.get(DeviceInfoBeanDao.class).clone();
        deviceInfoBeanConfig.initIdentityScope(type);

        healthO2BeanConfig = daoConfigMap.get(HealthO2BeanDao.class).clone();
        healthO2BeanConfig.initIdentityScope(type);

        healthTodayActBeanConfig = daoConfigMap.get(HealthTodayActBeanDao.class).clone();
        healthTodayActBeanConfig.initIdentityScope(type);

        heartRateConfig = daoConfigMap.get(HeartRateDao.class).clone();
        heartRateConfig.initIdentityScope(type);

        heartRateDateBeanConfig = daoConfigMap.get(HeartRateDateBeanDao.class).clone();
        heartRateDateBeanConfig.initIdentityScope(type);

        localMusicBeanConfig = daoConfigMap.get(LocalMusicBeanDao.class).clone();
        localMusicBeanConfig.initIdentityScope(type);

        mainCacheDataConfig = daoConfigMap.get(MainCacheDataDao.class).clone();
        mainCacheDataConfig.initIdentityScope(type);

        phoneStepBeanConfig = daoConfigMap.get(PhoneStepBeanDao.class).clone();
        phoneStepBeanConfig.initIdentityScope(type);

        productBeanConfig = daoConfigMap.get(ProductBeanDao.class).clone();
        productBeanConfig.initIdentityScope(type);

        sleepDataBeanConfig = daoConfigMap.get(SleepDataBeanDao.class).clone();
        sleepDataBeanConfig.initIdentityScope(type);

        exerciseRecordBeanConfig = daoConfigMap.get(ExerciseRecordBeanDao.class).clone();
        exerciseRecordBeanConfig.initIdentityScope(type);

        sportRecordByPhoneBeanConfig = daoConfigMap.get(SportRecordByPhoneBeanDao.class).clone();
        sportRecordByPhoneBeanConfig.initIdentityScope(type);

        sportRecordByWatchBeanConfig = daoConfigMap.get(SportRecordByWatchBeanDao.class).clone();
        sportRecordByWatchBeanConfig.initIdentityScope(type);

        sportChartBeanConfig = daoConfigMap.get(SportChartBeanDao.class).clone();
        sportChartBeanConfig.initIdentityScope(type);

        sportGPSBeanConfig = daoConfigMap.get(SportGPSBeanDao.class).clone();
        sportGPSBeanConfig.initIdentityScope(type);

        sportSwimBeanConfig = daoConfigMap.get(SportSwimBeanDao.class).clone();
        sportSwimBeanConfig.initIdentityScope(type);

        stepBeanConfig = daoConfigMap.get(StepBeanDao.class).clone();
        stepBeanConfig.initIdentityScope(type);

        stressBeanConfig = daoConfigMap.get(StressBeanDao.class).clone();
        stressBeanConfig.initIdentityScope(type);

        stressDateBeanConfig = daoConfigMap.get(StressDateBeanDao.class).clone();
        stressDateBeanConfig.initIdentityScope(type);

        syncMusicBeanConfig = daoConfigMap.get(SyncMusicBeanDao.class).clone();
        syncMusicBeanConfig.initIdentityScope(type);

        timeReginConfig = daoConfigMap.get(TimeReginDao.class).clone();
        timeReginConfig.initIdentityScope(type);

        todayStepBeanConfig = daoConfigMap.get(TodayStepBeanDao.class).clone();
        todayStepBeanConfig.initIdentityScope(type);

        todayStepDataConfig = daoConfigMap.get(TodayStepDataDao.class).clone();
        todayStepDataConfig.initIdentityScope(type);

        totalStepBeanConfig = daoConfigMap.get(TotalStepBeanDao.class).clone();
        totalStepBeanConfig.initIdentityScope(type);

        watchSportGPSBeanConfig = daoConfigMap.get(WatchSportGPSBeanDao.class).clone();
        watchSportGPSBeanConfig.initIdentityScope(type);

        watchStepBeanConfig = daoConfigMap.get(WatchStepBeanDao.class).clone();
        watchStepBeanConfig.initIdentityScope(type);

        widgetBeanConfig = daoConfigMap.get(WidgetBeanDao.class).clone();
        widgetBeanConfig.initIdentityScope(type);

        restHeartRateConfig = daoConfigMap.get(RestHeartRateDao.class).clone();
        restHeartRateConfig.initIdentityScope(type);

        walkHeartRateConfig = daoConfigMap.get(WalkHeartRateDao.class).clone();
        walkHeartRateConfig.initIdentityScope(type);
        // The remaining tables follow the same clone-then-scope pair. Each pair touches only its
        // own map entry and field, so the pairs can run in any order among themselves. All of them
        // must finish before the DAO pass below.
        dateMHIBeanConfig = daoConfigMap.get(DateMHIBeanDao.class).clone();
        dateMHIBeanConfig.initIdentityScope(type);
        dialLocalDbAlbumConfig = daoConfigMap.get(DialLocalDbAlbumDao.class).clone();
        dialLocalDbAlbumConfig.initIdentityScope(type);
        dialSyncStatusBeanConfig = daoConfigMap.get(DialSyncStatusBeanDao.class).clone();
        dialSyncStatusBeanConfig.initIdentityScope(type);
        ecgRecordBeanConfig = daoConfigMap.get(EcgRecordBeanDao.class).clone();
        ecgRecordBeanConfig.initIdentityScope(type);
        healthMHIBeanConfig = daoConfigMap.get(HealthMHIBeanDao.class).clone();
        healthMHIBeanConfig.initIdentityScope(type);
        libInfoBeanConfig = daoConfigMap.get(LibInfoBeanDao.class).clone();
        libInfoBeanConfig.initIdentityScope(type);
        physicalStateBeanConfig = daoConfigMap.get(PhysicalStateBeanDao.class).clone();
        physicalStateBeanConfig.initIdentityScope(type);
        weChatDataBeanConfig = daoConfigMap.get(WeChatDataBeanDao.class).clone();
        weChatDataBeanConfig.initIdentityScope(type);
        weightBeanConfig = daoConfigMap.get(WeightBeanDao.class).clone();
        weightBeanConfig.initIdentityScope(type);
        temperatureBeanConfig = daoConfigMap.get(TemperatureBeanDao.class).clone();
        temperatureBeanConfig.initIdentityScope(type);

        // DAOs are built only after every configuration has its identity scope, because each DAO
        // takes its config, scope included, when it is constructed. Each DAO also receives this
        // session while the constructor is still running. At that moment later DAO fields may
        // still be null, so a DAO constructor must not ask the session for other DAOs. The shown
        // DAO constructors only pass both arguments to their base class.
        alarmBeanDao = new AlarmBeanDao(alarmBeanConfig, this);
        dateExerciseBeanDao = new DateExerciseBeanDao(dateExerciseBeanConfig, this);
        deviceConfigDao = new DeviceConfigDao(deviceConfigConfig, this);
        deviceDataSyncDao = new DeviceDataSyncDao(deviceDataSyncConfig, this);
        deviceInfoBeanDao = new DeviceInfoBeanDao(deviceInfoBeanConfig, this);
        healthO2BeanDao = new HealthO2BeanDao(healthO2BeanConfig, this);
        healthTodayActBeanDao = new HealthTodayActBeanDao(healthTodayActBeanConfig, this);
        heartRateDao = new HeartRateDao(heartRateConfig, this);
        heartRateDateBeanDao = new HeartRateDateBeanDao(heartRateDateBeanConfig, this);
        localMusicBeanDao = new LocalMusicBeanDao(localMusicBeanConfig, this);
        mainCacheDataDao = new MainCacheDataDao(mainCacheDataConfig, this);
        phoneStepBeanDao = new PhoneStepBeanDao(phoneStepBeanConfig, this);
        productBeanDao = new ProductBeanDao(productBeanConfig, this);
        sleepDataBeanDao = new SleepDataBeanDao(sleepDataBeanConfig, this);
        exerciseRecordBeanDao = new ExerciseRecordBeanDao(exerciseRecordBeanConfig, this);
        sportRecordByPhoneBeanDao = new SportRecordByPhoneBeanDao(sportRecordByPhoneBeanConfig, this);
        sportRecordByWatchBeanDao = new SportRecordByWatchBeanDao(sportRecordByWatchBeanConfig, this);
        sportChartBeanDao = new SportChartBeanDao(sportChartBeanConfig, this);
        sportGPSBeanDao = new SportGPSBeanDao(sportGPSBeanConfig, this);
        sportSwimBeanDao = new SportSwimBeanDao(sportSwimBeanConfig, this);
        stepBeanDao = new StepBeanDao(stepBeanConfig, this);
        stressBeanDao = new StressBeanDao(stressBeanConfig, this);
        stressDateBeanDao = new StressDateBeanDao(stressDateBeanConfig, this);
        syncMusicBeanDao = new SyncMusicBeanDao(syncMusicBeanConfig, this);
        timeReginDao = new TimeReginDao(timeReginConfig, this);
        todayStepBeanDao = new TodayStepBeanDao(todayStepBeanConfig, this);
        todayStepDataDao = new TodayStepDataDao(todayStepDataConfig, this);
        totalStepBeanDao = new TotalStepBeanDao(totalStepBeanConfig, this);
        watchSportGPSBeanDao = new WatchSportGPSBeanDao(watchSportGPSBeanConfig, this);
        watchStepBeanDao = new WatchStepBeanDao(watchStepBeanConfig, this);
        widgetBeanDao = new WidgetBeanDao(widgetBeanConfig, this);
        restHeartRateDao = new RestHeartRateDao(restHeartRateConfig, this);
        walkHeartRateDao = new WalkHeartRateDao(walkHeartRateConfig, this);
        dateMHIBeanDao = new DateMHIBeanDao(dateMHIBeanConfig, this);
        dialLocalDbAlbumDao = new DialLocalDbAlbumDao(dialLocalDbAlbumConfig, this);
        dialSyncStatusBeanDao = new DialSyncStatusBeanDao(dialSyncStatusBeanConfig, this);
        ecgRecordBeanDao = new EcgRecordBeanDao(ecgRecordBeanConfig, this);
        healthMHIBeanDao = new HealthMHIBeanDao(healthMHIBeanConfig, this);
        libInfoBeanDao = new LibInfoBeanDao(libInfoBeanConfig, this);
        physicalStateBeanDao = new PhysicalStateBeanDao(physicalStateBeanConfig, this);
        weChatDataBeanDao = new WeChatDataBeanDao(weChatDataBeanConfig, this);
        weightBeanDao = new WeightBeanDao(weightBeanConfig, this);
        temperatureBeanDao = new TemperatureBeanDao(temperatureBeanConfig, this);

        // Registration runs last, so no null DAO is ever registered. It links each entity class to
        // its DAO in the base session. A call such as the base session's insert(entity) looks up
        // the DAO by the entity's runtime class. An entity whose class was not registered here
        // cannot go through those generic calls.
        registerDao(AlarmBean.class, alarmBeanDao);
        registerDao(DateExerciseBean.class, dateExerciseBeanDao);
        registerDao(DeviceConfig.class, deviceConfigDao);
        registerDao(DeviceDataSync.class, deviceDataSyncDao);
        registerDao(DeviceInfoBean.class, deviceInfoBeanDao);
        registerDao(HealthO2Bean.class, healthO2BeanDao);
        registerDao(HealthTodayActBean.class, healthTodayActBeanDao);
        registerDao(HeartRate.class, heartRateDao);
        registerDao(HeartRateDateBean.class, heartRateDateBeanDao);
        registerDao(LocalMusicBean.class, localMusicBeanDao);
        registerDao(MainCacheData.class, mainCacheDataDao);
        registerDao(PhoneStepBean.class, phoneStepBeanDao);
        registerDao(ProductBean.class, productBeanDao);
        registerDao(SleepDataBean.class, sleepDataBeanDao);
        registerDao(ExerciseRecordBean.class, exerciseRecordBeanDao);
        registerDao(SportRecordByPhoneBean.class, sportRecordByPhoneBeanDao);
        registerDao(SportRecordByWatchBean.class, sportRecordByWatchBeanDao);
        registerDao(SportChartBean.class, sportChartBeanDao);
        registerDao(SportGPSBean.class, sportGPSBeanDao);
        registerDao(SportSwimBean.class, sportSwimBeanDao);
        registerDao(StepBean.class, stepBeanDao);
        registerDao(StressBean.class, stressBeanDao);
        registerDao(StressDateBean.class, stressDateBeanDao);
        registerDao(SyncMusicBean.class, syncMusicBeanDao);
        registerDao(TimeRegin.class, timeReginDao);
        registerDao(TodayStepBean.class, todayStepBeanDao);
        registerDao(TodayStepData.class, todayStepDataDao);
        registerDao(TotalStepBean.class, totalStepBeanDao);
        registerDao(WatchSportGPSBean.class, watchSportGPSBeanDao);
        registerDao(WatchStepBean.class, watchStepBeanDao);
        registerDao(WidgetBean.class, widgetBeanDao);
        registerDao(RestHeartRate.class, restHeartRateDao);
        registerDao(WalkHeartRate.class, walkHeartRateDao);
        registerDao(DateMHIBean.class, dateMHIBeanDao);
        registerDao(DialLocalDbAlbum.class, dialLocalDbAlbumDao);
        registerDao(DialSyncStatusBean.class, dialSyncStatusBeanDao);
        registerDao(EcgRecordBean.class, ecgRecordBeanDao);
        registerDao(HealthMHIBean.class, healthMHIBeanDao);
        registerDao(LibInfoBean.class, libInfoBeanDao);
        registerDao(PhysicalStateBean.class, physicalStateBeanDao);
        registerDao(WeChatDataBean.class, weChatDataBeanDao);
        registerDao(WeightBean.class, weightBeanDao);
        // The final registration covers the last of the 43 entity classes. Tables without a typed
        // getter below, such as those for HealthO2Bean, PhoneStepBean, StepBean or TimeRegin, are
        // reachable through this class-based registration, via the base session's lookup by entity
        // class.
        registerDao(TemperatureBean.class, temperatureBeanDao);
    }

    /**
     * Each getter returns the instance created in the constructor, with no lazy creation or
     * per-call allocation. Repeated calls give the same object, and it is never null once the
     * session exists.
     */
    public AlarmBeanDao getAlarmBeanDao() {
        return alarmBeanDao;
    }

    /**
     * Returns the DAO for dated exercise totals. Its table holds at most one row per DATE value,
     * because that column is declared UNIQUE.
     */
    public DateExerciseBeanDao getDateExerciseBeanDao() {
        return dateExerciseBeanDao;
    }

    /**
     * Returns the DAO for per-device settings. Its table allows at most one row per non-null
     * DEVICE_ID, and it stores the two boolean flags as 0 or 1.
     */
    public DeviceConfigDao getDeviceConfigDao() {
        return deviceConfigDao;
    }

    public DeviceDataSyncDao getDeviceDataSyncDao() {
        return deviceDataSyncDao;
    }

    public DeviceInfoBeanDao getDeviceInfoBeanDao() {
        return deviceInfoBeanDao;
    }

    public HealthTodayActBeanDao getHealthTodayActBeanDao() {
        return healthTodayActBeanDao;
    }

    /**
     * The DAO returned here is the one registered for HeartRate. Using it directly or going
     * through the base session's generic calls with a HeartRate entity reaches the same object and
     * the same identity scope.
     */
    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public HeartRateDateBeanDao getHeartRateDateBeanDao() {
        return heartRateDateBeanDao;
    }

    public LocalMusicBeanDao getLocalMusicBeanDao() {
        return localMusicBeanDao;
    }

    public MainCacheDataDao getMainCacheDataDao() {
        return mainCacheDataDao;
    }

    public ProductBeanDao getProductBeanDao() {
        return productBeanDao;
    }

    public SleepDataBeanDao getSleepDataBeanDao() {
        return sleepDataBeanDao;
    }

    /**
     * The three sport record DAOs are separate tables with separate configurations and scopes. An
     * entity saved through one is never cached by or visible to the others.
     */
    public ExerciseRecordBeanDao getExerciseRecordBeanDao() {
        return exerciseRecordBeanDao;
    }

    public SportRecordByPhoneBeanDao getSportRecordByPhoneBeanDao() {
        return sportRecordByPhoneBeanDao;
    }

    public SportRecordByWatchBeanDao getSportRecordByWatchBeanDao() {
        return sportRecordByWatchBeanDao;
    }

    public SportChartBeanDao getSportChartBeanDao() {
        return sportChartBeanDao;
    }

    public SportSwimBeanDao getSportSwimBeanDao() {
        return sportSwimBeanDao;
    }

    public StressBeanDao getStressBeanDao() {
        return stressBeanDao;
    }

    public StressDateBeanDao getStressDateBeanDao() {
        return stressDateBeanDao;
    }

    public SyncMusicBeanDao getSyncMusicBeanDao() {
        return syncMusicBeanDao;
    }

    public TodayStepBeanDao getTodayStepBeanDao() {
        return todayStepBeanDao;
    }

    public WatchSportGPSBeanDao getWatchSportGPSBeanDao() {
        return watchSportGPSBeanDao;
    }

    public WidgetBeanDao getWidgetBeanDao() {
        return widgetBeanDao;
    }

    public RestHeartRateDao getRestHeartRateDao() {
        return restHeartRateDao;
    }

    public WalkHeartRateDao getWalkHeartRateDao() {
        return walkHeartRateDao;
    }

    /**
     * From this getter on, the DAOs belong to entity classes imported from the health, dial, ecg
     * and sport sub-packages. They are built and registered exactly like the rest.
     */
    public DateMHIBeanDao getDateMHIBeanDao() {
        return dateMHIBeanDao;
    }

    public DialLocalDbAlbumDao getDialLocalDbAlbumDao() {
        return dialLocalDbAlbumDao;
    }

    public DialSyncStatusBeanDao getDialSyncStatusBeanDao() {
        return dialSyncStatusBeanDao;
    }

    public EcgRecordBeanDao getEcgRecordBeanDao() {
        return ecgRecordBeanDao;
    }

    public HealthMHIBeanDao getHealthMHIBeanDao() {
        return healthMHIBeanDao;
    }

    public LibInfoBeanDao getLibInfoBeanDao() {
        return libInfoBeanDao;
    }

    public PhysicalStateBeanDao getPhysicalStateBeanDao() {
        return physicalStateBeanDao;
    }

    public WeChatDataBeanDao getWeChatDataBeanDao() {
        return weChatDataBeanDao;
    }

    public WeightBeanDao getWeightBeanDao() {
        return weightBeanDao;
    }

    /**
     * Like every getter here, this returns the same object that was registered for
     * TemperatureBean. Any DAO obtained through the base session's class lookup is therefore the
     * identical instance.
     */
    public TemperatureBeanDao getTemperatureBeanDao() {
        return temperatureBeanDao;
    }
}
