/*
 * Receives health data from a connected watch, parses it into beans stored through HealthDBHelper,
 * and answers the watch's health requests. onConnected attaches file logging, registers a widget
 * receiver and fetches settings. onRcvdMessage acknowledges each message and routes it by type,
 * and several routes end in syncDataSynchronously. That method serializes syncs on mSyncLock and
 * runs the care-data task, Sync3rdHealthDataTask, the sleep base task and SyncHealthDataTask,
 * which fetches a file that parseDataAndSave decodes. parseBaseDataAndSave merges sleep base files
 * through the sleep SDK, and sendParsedBaseData sends stored sleep back to the watch as time
 * regions plus one stage per minute.
 */
package com.vivo.health.devices.watch.healthdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.callee.CalleeManager;
import com.vivo.callee.ParamObject;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CenterManager.DeviceClientManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DataItem;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.bean.HealthBodyEnergy;
import com.vivo.framework.bean.HealthRestRateBean;
import com.vivo.framework.bean.HealthSleepDataBean;
import com.vivo.framework.bean.HealthTodayActBean;
import com.vivo.framework.bean.TimeRegin;
import com.vivo.framework.bean.health.BaseHealthBean;
import com.vivo.framework.bean.health.DailyRestRateBean;
import com.vivo.framework.bean.health.DailyWalkRateBean;
import com.vivo.framework.bean.health.HealthBloodOxyBean;
import com.vivo.framework.bean.health.HealthRateBean;
import com.vivo.framework.bean.health.HealthStressBean;
import com.vivo.framework.bean.health.HealthTodayActivityBean;
import com.vivo.framework.bean.sport.WeChatDataBean;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.CommandId;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.FileTransFerBusinessName;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.WatchBindState;
import com.vivo.framework.devices.WrapperFileTransferClientManager;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.control.conn.ConnStartType;
import com.vivo.framework.devices.process.basic.event.ProcessEventManager;
import com.vivo.framework.health.HealthDBHelper;
import com.vivo.framework.health.SleepWidgetHelper;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.PowerUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.SecureUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.framework.utils.Utils;
import com.vivo.health.cpclibrary.Log;
import com.vivo.health.cpclibrary.SleepTable;
import com.vivo.health.cpclibrary.VivoSleepSDK;
import com.vivo.health.devices.watch.WatchDataManager;
import com.vivo.health.devices.watch.accesswechat.WeChatDBHelper;
import com.vivo.health.devices.watch.dependence.AbsTask;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.devices.watch.devicehelper.DevicesServiceManager;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.health.ble.request.HealthGetSettingRequest;
import com.vivo.health.devices.watch.health.ble.response.HealthGetSettingResponse;
import com.vivo.health.devices.watch.health.service.HealthSettingHelper;
import com.vivo.health.devices.watch.healthdata.entity.BloodPressurePlanState;
import com.vivo.health.devices.watch.healthdata.message.BaseDataEntity;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureAbortReq;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureAuthStateQueryReS;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureAuthStateQueryReq;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureDataReq;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureFeatureRes;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureStartReq;
import com.vivo.health.devices.watch.healthdata.message.BloodPressureStartRes;
import com.vivo.health.devices.watch.healthdata.message.GetNewestHealthDataResponse;
import com.vivo.health.devices.watch.healthdata.message.HealthBaseDataFileReadyRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthBaseDataHasParsedRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthBaseDataReadyRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthBaseDataRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthCareDataRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthDataPushRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthDataReadyRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthSettingSyncUpdateRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthSettingSyncUpdateResponse;
import com.vivo.health.devices.watch.healthdata.message.HealthWechatSportDataRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthWechatSportDataResponse;
import com.vivo.health.devices.watch.healthdata.message.SyncHealthDataRequest;
import com.vivo.health.devices.watch.healthdata.message.SyncHealthDataResponse;
import com.vivo.health.devices.watch.healthdata.message.SyncTodayHealthDataRequest;
import com.vivo.health.devices.watch.healthdata.message.SyncTodayHealthDataResponse;
import com.vivo.health.devices.watch.healthdata.message.TodayHealthData;
import com.vivo.health.devices.watch.sleepwatcher.phoneuse.APPTimeUsageStatsImpl;
import com.vivo.health.devices.watch.sleepwatcher.phoneuse.IAppTimeUsageStats;
import com.vivo.health.devices.watch.sleepwatcher.phoneuse.PhoneUseBean;
import com.vivo.health.devices.watch.sport.SportModule;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.devices.ISleepSyncStateChangeListener;
import com.vivo.health.lib.router.devices.ProgressInfo;
import com.vivo.health.lib.router.physical.IModulePhysical;
import com.vivo.health.lib.router.physical.IWatchSleepService;
import com.vivo.health.lib.router.physical.WatchMHIV2Event;
import com.vivo.health.lib.router.share.IWechatSync;
import com.vivo.health.lib.router.syncdata.model.WatchSleepDuration;
import com.vivo.health.lib.router.syncdata.model.WatchSleepUIBean;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Process-wide module reached through the static instance. Per-device state such as sync times
 * lives in SPUtil keys built from the device MAC, not in fields, so it survives reconnects and
 * restarts.
 */
public class HealthDataModule extends BaseDeviceModule implements IHealthDataModule, SleepProgressDispatcher {

    private static final String TAG = "HealthDataModule";

    /**
     * Directory for base data files. onInit assigns it more than once; the value it keeps is
     * "basedata" under the application's external cache directory.
     */
    public static File mBaseDataDir;
    /**
     * Folder that holds the rotating log files. initLogger sets it while building the shared
     * logger.
     */
    public static File mLoggerDir;
    /**
     * Shared logger that every logd, logi, logw and loge call mirrors into. It is null until the
     * first instance runs initLogger, which is why each log helper checks for null.
     */
    public static Logger mLogger;
    // set once the sleep sdk has been initialized on the worker thread
    public static AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    /**
     * Created during class initialization. The constructor uses CommonInit.application, so the context
     * must be set before this class is first used.
     */
    public static volatile HealthDataModule instance = new HealthDataModule();
    /**
     * Single SDK object used by parseBaseDataAndSave to merge sleep base data. onInit runs its
     * init on a worker thread and then sets sdkInitialized.
     */
    public static final VivoSleepSDK sleepSdk = VivoSleepSDK.getInstance();
    /**
     * Created lazily by initBloodPressure. The data and abort branches of onRcvdMessage call it
     * directly, so they rely on onConnected or a start request having created it first.
     */
    public BloodPressure bloodPressure;
    /**
     * Set true after any sync whose final result is true. No code in this class clears it.
     */
    public boolean mHasSyncedData;
    /**
     * Task that syncDataSynchronously is executing, or null once a sync has finished its steps.
     */
    public AbsTask currentTask;
    /**
     * True while a thread is inside the locked part of syncDataSynchronously. It is cleared in a
     * finally block, so an exception cannot leave it set.
     */
    public boolean mSyncing;
    /**
     * Guards registerWidgetReceiver and unregisterWidgetReceiver. Registering twice or
     * unregistering an unregistered receiver would otherwise reach the platform calls.
     */
    public boolean widgetReceiverRegistered;
    /**
     * Pending delayed sync from the widget receiver. Each new active broadcast disposes it before
     * scheduling another, so a burst of broadcasts leads to one sync about two seconds after the
     * last one.
     */
    public Disposable widgetSyncDisposable;
    /**
     * File handler built once in initLogger. onConnected attaches it to mLogger and onDisconnected
     * detaches it, so log files are written only while a device is connected.
     */
    public FileHandler mLogFileHandler;
    /**
     * Set when a sleep base sync starts and cleared on disconnect. While it is set, a
     * base-data-ready request from the watch is ignored unless it carries outSleepFlag 1.
     */
    public boolean hasSyncSleepData = false;
    /**
     * Sleep sync state handed to listeners: 1 while SyncSleepBaseDataTask runs, 0 after it
     * returns.
     */
    public int sleepSyncState = 0;
    /**
     * Guarded by its own monitor. The dispatch methods copy it under that lock and call listeners
     * outside it.
     */
    public final List<ISleepSyncStateChangeListener> sleepSyncListeners = new ArrayList<>();
    /**
     * Turns widget and card broadcasts into a delayed data sync. Nothing is done while the screen
     * is off, and any exception is caught and logged so the receiver never throws.
     */
    public final BroadcastReceiver widgetActiveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PowerUtils.isScreenOn(context)) {
                return;
            }
            // Accepts any intent that carries an isActive extra, plus the card-exposure and
            // onActive actions even without the extra. Other intents fall through untouched.
            if (intent != null && (intent.hasExtra("isActive")
                    || TextUtils.equals(intent.getAction(), "com.vivo.assistant.sport.card.exposure")
                    || TextUtils.equals(intent.getAction(), "com.vivo.healthwidget.action.onActive"))) {
                try {
                    boolean isCardExposure = TextUtils.equals(intent.getAction(), "com.vivo.assistant.sport.card.exposure");
                    boolean active = false;
                    // A card-exposure broadcast counts as active without looking at the extra.
                    // Every other intent needs isActive set to true.
                    boolean isActiveExtra = isCardExposure || intent.getBooleanExtra("isActive", false);
                    boolean isSleepWidget;
                    boolean isHealthCareWidget;
                    // For the onActive action, the broadcast is active only when widgetName is one
                    // of the listed step, calorie, distance, daily-activity, sleep or health-care
                    // widgets. For example, isActive true with SleepWidget gives active true and
                    // isSleepWidget true, while an unlisted name or an empty name leaves active
                    // false.
                    if (isActiveExtra && TextUtils.equals(intent.getAction(), "com.vivo.healthwidget.action.onActive")) {
                        String widgetName = intent.getStringExtra("widgetName");
                        if (TextUtils.isEmpty(widgetName)) {
                            isSleepWidget = false;
                            isHealthCareWidget = false;
                        } else {
                            isSleepWidget = TextUtils.equals(widgetName, "com.vivo.healthwidget.sleep.SleepWidget");
                            isHealthCareWidget = TextUtils.equals(widgetName, "com.vivo.widget.healthcare.HealthCareWidget");
                            if (TextUtils.equals(widgetName, "com.vivo.healthwidget.sdc.StepWidget")
                                    || TextUtils.equals(widgetName, "com.vivo.healthwidget.sdc.CalorieWidget")
                                    || TextUtils.equals(widgetName, "com.vivo.healthwidget.sdc.DistanceWidget")
                                    || TextUtils.equals(widgetName,
                                    "com.vivo.health.widget.dailyActivity.view.DailyActHomeWidgetView")
                                    || isSleepWidget || isHealthCareWidget) {
                                logd(TAG, "widget on resume");
                                active = isActiveExtra;
                            }
                        }
                    } else {
                        // Intents other than onActive, including a state-change intent that
                        // carries the extra, become active from the extra alone and set neither
                        // widget flag.
                        isSleepWidget = false;
                        isHealthCareWidget = false;
                        active = isActiveExtra;
                    }
                    logd(TAG, "widgetActiveBroadCastReceiver,isActive:" + active);
                    if (active) {
                        // Cancels a sync that is still waiting, so only the latest broadcast's
                        // flags are used when the timer fires.
                        if (widgetSyncDisposable != null && !widgetSyncDisposable.isDisposed()) {
                            widgetSyncDisposable.dispose();
                        }
                        final boolean syncSleep = isSleepWidget;
                        final boolean syncHealthCare = isHealthCareWidget;
                        widgetSyncDisposable = ThreadManager.getInstance().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // On product series 3 or higher, today's sport data is refreshed
                                // through SportModule. Sleep and health-care widgets also get
                                // syncData(-1, 1), whose whichData 1 selects only the bit-1 work
                                // in syncDataSynchronously. Lower series run syncDataNow instead,
                                // which selects both bits.
                                if (OnlineDeviceManager.getProductSeriesType() >= 3) {
                                    SportModule.instance().syncTodayData();
                                    if (syncSleep || syncHealthCare) {
                                        logd(TAG, "widget sync result:" + syncData(-1, 1));
                                    }
                                } else {
                                    syncDataNow();
                                }
                            }
                        }, 2000L, TimeUnit.MILLISECONDS);
                    }
                } catch (Exception e) {
                    logd(TAG, "widgetActiveBroadCastReceiver: e = " + e.getMessage());
                }
            }
        }
    };
    /**
     * Monitor that lets only one syncDataSynchronously run at a time. A later caller blocks until
     * the current sync ends and then runs its own sync in full instead of skipping.
     */
    public final Object mSyncLock = new Object();
    /**
     * Counter used only in log lines, so that the start and end entries of one call can be matched
     * while calls queue on mSyncLock.
     */
    public AtomicInteger mSyncCount = new AtomicInteger(0);

    static {
        // Maps each pair of the first argument 20 and a command id to the message class used to
        // build or decode it. A static block runs when the class initializes, before the instance
        // below is created, so the mappings exist before any message is sent or received.
        MessageRegister.register(20, CommandId.HealthData.COMMON_RSP_FIRST, CommonResponse.class);
        MessageRegister.register(20, CommandId.HealthData.COMMON_RSP_SECOND, CommonResponse.class);
        MessageRegister.register(20, CommandId.HealthData.COMMON_RSP_THIRD, CommonResponse.class);
        MessageRegister.register(20, CommandId.HealthData.COMMON_RSP_FOURTH, CommonResponse.class);
        MessageRegister.register(20, CommandId.HealthData.COMMON_RSP_FIFTH, CommonResponse.class);
        MessageRegister.register(20, 18, SyncTodayHealthDataRequest.class);
        MessageRegister.register(20, CommandId.HealthData.SYNC_TODAY_HEALTH_DATA_RSP, SyncTodayHealthDataResponse.class);
        MessageRegister.register(20, 35, HealthGetSettingRequest.class);
        MessageRegister.register(20, CommandId.HealthData.HEALTH_GET_SETTING_RSP, HealthGetSettingResponse.class);
        MessageRegister.register(20, CommandId.HealthData.SYNC_HEALTH_DATA_RSP, SyncHealthDataResponse.class);
        MessageRegister.register(20, 33, HealthDataReadyRequest.class);
        MessageRegister.register(20, CommandId.HealthData.GET_NEWEST_HEALTH_DATA_RSP, GetNewestHealthDataResponse.class);
        MessageRegister.register(20, 37, HealthDataPushRequest.class);
        MessageRegister.register(20, 48, HealthBaseDataReadyRequest.class);
        MessageRegister.register(20, 50, HealthBaseDataFileReadyRequest.class);
        MessageRegister.register(20, 53, HealthBaseDataRequest.class);
        MessageRegister.register(20, 19, HealthWechatSportDataRequest.class);
        MessageRegister.register(20, CommandId.HealthData.WECHAT_SPORT_DATA_RSP, HealthWechatSportDataResponse.class);
        MessageRegister.register(20, CommandId.HealthData.ECG_DATA_RSP, Ecg.EcgDataResponse.class);
        MessageRegister.register(20, 61, Ecg.EcgDataReadyRequest.class);
        MessageRegister.register(20, 63, Ecg.EcgAddSymptomRequest.class);

        // 血压
        MessageRegister.register(20, 54, BloodPressureStartReq.class);
        MessageRegister.register(20, 55, BloodPressureDataReq.class);
        MessageRegister.register(20, 58, BloodPressureAbortReq.class);
        MessageRegister.register(20, 21, BloodPressureAuthStateQueryReq.class);
        MessageRegister.register(20, CommandId.HealthData.BLOOD_PRESSURE_FEATURE_RSP, BloodPressureFeatureRes.class);
        MessageRegister.register(20, 25, HealthSettingSyncUpdateRequest.class);
        MessageRegister.register(20, CommandId.HealthData.HEALTH_SETTING_SYNC_UPDATE_RSP, HealthSettingSyncUpdateResponse.class);
    }

    /**
     * Runs during class initialization through the static instance field. Both steps read
     * CommonInit.application, which is why the existing note requires that context to be set
     * first.
     */
    public HealthDataModule() {
        initLogger();
        SleepTable.init(CommonInit.application);
    }

    public final void initLogger() {
        // The logger is shared across instances, so a second construction returns here without
        // building another file handler.
        if (mLogger != null) {
            return;
        }
        mLogger = Logger.getAnonymousLogger();
        mLogger.setLevel(Level.ALL);
        mLoggerDir = new File(CommonInit.application.getExternalCacheDir(), "healtdatamodulelogger");
        mLoggerDir.mkdirs();
        try {
            // In java.util.logging, %u and %g in a FileHandler pattern are replaced by a unique
            // number and a generation number. A 1 MiB limit with 11 generations keeps at most 11
            // rotating files of about 1 MiB each.
            mLogFileHandler = new FileHandler(mLoggerDir.getPath() + "/%u_%g.log.txt", 1024 * 1024, 11);
            mLogFileHandler.setFormatter(new AndroidLoggerFormatter());
        } catch (IOException e) {
            // Being unable to open the log file becomes an unchecked exception. Because
            // construction happens in a static initializer, this makes class initialization fail.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Registers the singleton as a callee, prepares the base-data directory and starts the sleep
     * SDK init on a worker thread. sdkInitialized turns true only after init returns, so
     * onSyncDataFromDevice2Phone skips the sleep-base work for syncs that start earlier.
     */
    @Override
    public void onInit() {
        super.onInit();

        Sync3rdHealthCareDataTask sync3rdHealthCareDataTask = new Sync3rdHealthCareDataTask(0, "");

        // Registers the static singleton under TAG, not necessarily this object, so callee calls
        // always reach getInstance().
        CalleeManager.getInstance().registerCallee(TAG, getInstance());

        // 健康数据
        mBaseDataDir = CommonInit.application.getDir("basedata", 0);
        mBaseDataDir = new File(Environment.getExternalStorageDirectory(), "basedata");
        mBaseDataDir.mkdirs();
        mBaseDataDir = new File(CommonInit.application.getExternalCacheDir(), "basedata");
        mBaseDataDir.mkdirs();
        logd(TAG, "mBaseDataDir:" + mBaseDataDir);
        // sleepSdk.init runs off the calling thread, and the flag is set only after it completes.
        // A failing init leaves the flag false, so sleep base syncs requested by the device sync
        // callback stay disabled.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sleepSdk.init();
                sdkInitialized.set(true);
            }
        });
    }

    /**
     * Brings logging and per-device state up for a newly connected watch. The steps run in order:
     * log handler, sync-time reset for fresh binds, widget receiver, settings request, device
     * services, then blood pressure.
     */
    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        // The contains check keeps a reconnect from attaching the same handler twice, which would
        // write every record twice.
        if (!ArrayUtils.contains(mLogger.getHandlers(), mLogFileHandler)) {
            mLogger.addHandler(mLogFileHandler);
        }
        com.vivo.health.cpclibrary.Log.enableLog(true);
        com.vivo.health.cpclibrary.Log.setLogger(mLogger);
        // A watch in the INIT or MID_FACTORY bind state gets both stored sync times reset to 0.
        // The next sync then asks for the oldest window allowed, which the start-time code caps at
        // seven days before now.
        if (connectInfo.deviceState == WatchBindState.INIT.getState() || connectInfo.deviceState == WatchBindState.MID_FACTORY.getState()) {
            saveSyncTime(OnlineDeviceManager.getDeviceMac(), 0);
            saveSyncTime_SleepBaseFile(OnlineDeviceManager.getDeviceMac(), 0);
        }
        registerWidgetReceiver();
        requestHealthSetting();

        logd(TAG, "onConnected");

        DevicesServiceManager.getInstance().startServices();
        // initBloodPressure runs first so the following call never sees a null bloodPressure.
        initBloodPressure();
        bloodPressure.onDeviceConnected();
    }

    /**
     * Asks the watch for its health settings without blocking. A HealthGetSettingResponse is
     * handed to HealthSettingHelper, other response types are ignored, and errors are only logged.
     * It runs on connect and again whenever the watch sends HealthSettingSyncUpdateRequest.
     */
    public final void requestHealthSetting() {
        DeviceModuleService.getInstance().sendRequest(new HealthGetSettingRequest(), new IResponseCallback() {
            @Override
            public void onError(ErrorCode code) {
                logd(TAG, "HealthGetSettingResponse->error: $error");
            }

            @Override
            public void onResponse(Response response) {
                if (response instanceof HealthGetSettingResponse) {
                    HealthGetSettingResponse healthResponse = (HealthGetSettingResponse) response;
                    logd(TAG, "HealthGetSettingResponse->" + response);
                    HealthSettingHelper.INSTANCE.onSettingResponse(healthResponse);
                }
            }
        });
    }

    /**
     * Listens for the step-widget state change, card exposure and widget onActive actions. The
     * flag makes repeated calls on each reconnect harmless.
     */
    public final void registerWidgetReceiver() {
        if (!widgetReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.vivo.healthwidget.STEPWIDGET_STATE_CHANGE");
            filter.addAction("com.vivo.assistant.sport.card.exposure");
            filter.addAction("com.vivo.healthwidget.action.onActive");
            CommonInit.application.registerReceiver(widgetActiveReceiver, filter);
            widgetReceiverRegistered = true;
        }
    }

    /**
     * Paired with registerWidgetReceiver. The flag prevents unregistering a receiver that was
     * never registered.
     */
    public final void unregisterWidgetReceiver() {
        if (widgetReceiverRegistered) {
            CommonInit.application.unregisterReceiver(widgetActiveReceiver);
            widgetReceiverRegistered = false;
        }
    }

    /**
     * Tears down what onConnected set up: the widget receiver, the sleep-sync guard and the file
     * log handler. Clearing hasSyncSleepData lets the next connection's first base-data-ready
     * request start a sleep sync.
     */
    @Override
    public void onDisconnected(IDeviceModuleService service, IDevice device, int reason) {
        super.onDisconnected(service, device, reason);

        unregisterWidgetReceiver();

        hasSyncSleepData = false;

        mLogger.removeHandler(mLogFileHandler);
        com.vivo.health.cpclibrary.Log.enableLog(false);
        com.vivo.health.cpclibrary.Log.setLogger(null);
    }

    /**
     * Works in two passes. The first if/else chain answers the message: blood pressure start,
     * data, abort and authorization query are handled there, and any other request gets a
     * CommonResponse with code 0. The later if blocks are separate from that chain and act on the
     * message type, so a request can be acknowledged generically and also handled below.
     */
    @Override
    public void onRcvdMessage(final IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        logd(TAG, "onRcvdMessage. message:" + message);
        // Command id 54 is registered to BloodPressureStartReq above, so the cast matches that
        // mapping. The reply echoes the session id, with code 0 when bloodPressure reports it is
        // available and 1 otherwise. It is sent before the measurement starts, and
        // BloodPressure.TEST_MODE picks the test or normal measurement.
        if (message.getCommandId() == 54) {
            final BloodPressureStartReq bloodPressureStartReq = (BloodPressureStartReq) message;
            BloodPressureStartRes bloodPressureStartRes = new BloodPressureStartRes();
            bloodPressureStartRes.sessionId = bloodPressureStartReq.sessionId;
            initBloodPressure();
            bloodPressure.setSessionId(bloodPressureStartReq.sessionId);
            bloodPressureStartRes.code = (bloodPressure.isAvailable() ? 0 : 1);
            DeviceModuleService.getInstance().sendMessage(bloodPressureStartRes, null);
            logd(TAG, "TEST_MODE:" + BloodPressure.TEST_MODE);
            if (BloodPressure.TEST_MODE) {
                bloodPressure.startTestMeasure(bloodPressureStartReq);
            } else {
                bloodPressure.startMeasure();
            }
        } else if (message instanceof BloodPressureDataReq) {
            BloodPressureDataReq dateReq = (BloodPressureDataReq) message;
            bloodPressure.onData(dateReq);
        } else if (message instanceof BloodPressureAbortReq) {
            BloodPressureAbortReq bloodPressureAbortReq = (BloodPressureAbortReq) message;
            bloodPressure.abort();
            DeviceModuleService.getInstance().sendMessage(CommonResponse.from(bloodPressureAbortReq, 0), null);
        } else if (message instanceof BloodPressureAuthStateQueryReq) {
            // Answers from a network call, so the reply arrives later on the subscriber's thread.
            // joinedDays other than 0 gives code 0, and 0 gives code 1. On a network error only
            // the base handler runs and no reply is sent.
            NetworkManager.getApiService(PhysicalDataApi.class).getBloodPressurePlanState()
                    .subscribe(new NoneObserver<BloodPressurePlanState>(){
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onSuccess(BaseResponseEntity<BloodPressurePlanState> model) {
                            super.onSuccess(model);
                            BloodPressureAuthStateQueryReS reS = new BloodPressureAuthStateQueryReS();
                            int joinedDays = model.getData().getJoinedDays();
                            reS.code = (joinedDays != 0 ? 0 : 1);
                            service.sendMessage(reS, null);
                        }
                    });
        } else {
            // Generic acknowledgement for any remaining message whose command id isReqCmdId counts
            // as a request, with result code 0.
            if (Message.isReqCmdId(message.getCommandId())) {
                DeviceModuleService.getInstance().sendMessage(CommonResponse.from((Request) message, 0), null);

            }
        }

        if (message instanceof HealthCareDataRequest) {
            logd(TAG, "handle:" + message);
            String deviceId = OnlineDeviceManager.getDeviceId();
            // Without a device id the care data cannot be attributed. Returning here also skips
            // the remaining type checks for this message.
            if (TextUtils.isEmpty(deviceId)) {
                logw(TAG, "deviceID is empty");
                return;
            }

            Sync3rdHealthCareDataTask.handle((HealthCareDataRequest) message, deviceId);
        }

        // The watch asked for a sync. It runs on a worker thread with whichData 1, auto-dispatch
        // on and no out-of-sleep flag.
        if (message instanceof HealthDataPushRequest) {
            logd(TAG, "sync health data trigger by watch");
            syncDataAsync(1, true, false, 1, 0);
        }
        if (message instanceof HealthBaseDataReadyRequest) {
            final HealthBaseDataReadyRequest healthBaseDataReadyRequest = (HealthBaseDataReadyRequest) message;
            // outSleepFlag 1 forces a sleep base sync even after one has already run on this
            // connection. Otherwise a second request is ignored until disconnect clears
            // hasSyncSleepData. whichData 2 selects only the sleep base task.
            boolean outSleepFlag = healthBaseDataReadyRequest.outSleepFlag == 1;
            if (hasSyncSleepData && !outSleepFlag) {
                logw(TAG, "ignore sleep sync request mHasSyncSleepData:" + hasSyncSleepData + " outSleep:" + outSleepFlag);
            } else {
                syncDataAsync(1, true, outSleepFlag, 2, 0);
            }
        }
        if (message instanceof Ecg.EcgDataReadyRequest) {
            Ecg.getInstance().syncEcgData();
            service.sendMessage(CommonResponse.from((Request) message, 0), null);
        } else if (message instanceof Ecg.EcgAddSymptomRequest) {
            Ecg.getInstance().addSymptom((Ecg.EcgAddSymptomRequest) message);
        }

        // Replies to the watch with the stored sleep for today or the previous evening. This runs
        // on the thread that delivered the message.
        if (message instanceof HealthBaseDataRequest) {
            sendParsedBaseData();
        }
        if (message instanceof HealthWechatSportDataRequest) {
            // Moved to a worker thread because handleWechatSportData reads and writes the database
            // and triggers an upload.
            ThreadManager.getInstance().execute(() -> {
                handleWechatSportData(message);
            });
        }
        if (message instanceof HealthSettingSyncUpdateRequest) {
            logd(TAG, "HealthSettingSyncUpdateRequest");
            requestHealthSetting();
        }
    }

    /**
     * Refreshes today's sport data first in every case. When getBidSupportVersion(3) is at least 4
     * it stops there. Otherwise it forwards today's steps to IWechatSync and stores the watch's
     * figures when they differ from the last stored row.
     */
    public static void handleWechatSportData(Message message) {
        SportModule.instance().syncTodayData();

        if (OnlineDeviceManager.getBidSupportVersion(3) >= 4) {
            return;
        }
        HealthWechatSportDataRequest healthWechatSportDataRequest = (HealthWechatSportDataRequest) message;
        // The request carries seconds and calories scaled by 1000. Math.round turns 12499 into 12
        // and 12500 into 13.
        long time = healthWechatSportDataRequest.timestamp * 1000L;
        int steps = healthWechatSportDataRequest.steps;
        int calories = Math.round((float) healthWechatSportDataRequest.calories / 1000);
        logd(TAG, "HealthWechatSportDataRequest request:  " + time + "  " + steps + "  " + calories);
        List<WeChatDataBean> list = WeChatDBHelper.getWeChatLastStepNum(OnlineDeviceManager.getDeviceId());
        // Steps are pushed to IWechatSync only for a timestamp on today's date in the default time
        // zone. Older reports are still compared and saved below.
        boolean isToday = DateFormatUtils.isSameDay(time, System.currentTimeMillis(), TimeZone.getDefault());
        if (isToday) {
            logd(TAG, "sync to wechat by watch " + healthWechatSportDataRequest.steps);
            ARouter.getInstance().navigation(IWechatSync.class).syncWechatStepInDevProcess(CommonInit.application, healthWechatSportDataRequest.steps);
        }
        try {
            // Compares against the last row returned for this device. A row is written only when
            // steps or calories changed, or when no rows exist yet, which keeps repeated identical
            // reports from adding rows.
            if (!Utils.isEmpty(list)) {
                logd(TAG, "list: " + list);
                int step = list.get(list.size() - 1).getTodayStep();
                int calory = list.get(list.size() - 1).getTodayCalorie();
                logd(TAG, "step: " + step + "; calories: " + calory);
                if (step != steps || calory != calories) {
                    saveWeChatHealthData(time, steps, calories, 0, 0, 0, 0);
                }
            } else {
                saveWeChatHealthData(time, steps, calories, 0, 0, 0, 0);
            }
        } catch (Exception e) {
            loge(TAG, "onRcvdMessage error: " + e);
        }

    }

    /**
     * Chooses whether the framework's device-to-phone sync should run and which data bits to
     * request. It then syncs synchronously on the caller's thread with priority 1 and
     * auto-dispatch on.
     */
    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService service, DeviceModuleService.SyncContext context) {
        super.onSyncDataFromDevice2Phone(service, context);

        if (!sdkInitialized.get()) {
            logw(TAG, "sdk has not init");
        }

        DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();

        boolean shouldSync = false;
        int whichData = 1;
        // syncType 1 with trigger 1 syncs only when the sleep SDK is ready and the product id is 2
        // or more, and then requests both bits (whichData 3). If the SDK is not ready, this case
        // does not sync at all.
        if (sdkInitialized.get() &&
                context.syncType == 1 &&
                context.syncTrigger == 1 &&
                deviceInfoBean != null &&
                deviceInfoBean.getProductId() >= 2) {
            whichData = 3;
            shouldSync = true;
        }
        // syncType 2 with trigger 2 always syncs bit 1. Bit 2 is added only for a BIND or
        // USER_CONNECT start with a ready SDK and product id 2 or more. For example, SDK not ready
        // gives whichData 1, and a user connect with SDK ready and product id 3 gives 3.
        if (context.syncType == 2 &&
                context.syncTrigger == 2) {
            shouldSync = true;
            if (sdkInitialized.get() &&
                    (context.connStartType == ConnStartType.BIND.getCode() || context.connStartType == ConnStartType.USER_CONNECT.getCode())
                    && deviceInfoBean != null &&
                    deviceInfoBean.getProductId() >= 2) {
                whichData |= 2;
            }
        }
        if (!shouldSync) {
            return;
        }
        syncDataSynchronously(1, true, false, whichData, 0);
    }

    /**
     * Indirection used by syncDataAsync's lambda. It forwards the arguments unchanged.
     */
    private void doSyncDataSynchronously(final int priority, final boolean autoDispatchToConfigedProvider, final boolean outSleep, final int whichData, final int queryFlag) {
        syncDataSynchronously(priority, autoDispatchToConfigedProvider, outSleep, whichData, queryFlag);
    }

    /**
     * Returns true as soon as the work is queued. The sync's real result is discarded, so callers
     * cannot tell whether it succeeded.
     */
    public boolean syncDataAsync(final int priority, final boolean autoDispatchToConfigedProvider, boolean outSleep, int whichData, int queryFlag) {
        ThreadManager.getInstance().execute(() -> doSyncDataSynchronously(priority, autoDispatchToConfigedProvider, outSleep, whichData, queryFlag));
        return true;
    }

    /**
     * Foreground sync of both data bits: priority -1 (the shorter task limit and file interval 20
     * in SyncHealthDataTask), no auto-dispatch, queryFlag 1.
     */
    public boolean syncDataNow() {
        return syncDataSynchronously(-1, false, false, 3, 1);
    }

    /**
     * Like syncDataNow, but the caller picks the priority and data bits. Auto-dispatch stays off
     * and queryFlag is 1.
     */
    public boolean syncData(int IDeviceModuleServicePriority, int whichData) {
        return syncDataSynchronously(IDeviceModuleServicePriority, false, false, whichData, 1);
    }

    /**
     * Runs one full sync on the calling thread and returns true when the final step succeeded.
     * whichData bit 1 selects the Sync3rdHealthDataTask runs and SyncHealthDataTask, and bit 2
     * selects the sleep base task. Callers queue on mSyncLock, so the method can block for as long
     * as earlier syncs take.
     */
    public boolean syncDataSynchronously(int priority, boolean autoDispatchToConfigedProvider, boolean outSleep, int whichData, int queryFlag) {
        logd(TAG, "syncDataSynchronously: priority: " + priority + " autoSync: " + autoDispatchToConfigedProvider + " mSyncing:" + mSyncing + " whichData:" + whichData + " queryFlag:" + queryFlag);
        // Neither early return increments mSyncCount or takes the lock.
        if (!OnlineDeviceManager.isConnected()) {
            logw(TAG, "not connected");
            return false;
        }
        final String deviceID = OnlineDeviceManager.getDeviceId();
        if (TextUtils.isEmpty(deviceID)) {
            logw(TAG, "deviceID is empty");
            return false;
        }
        // Counted before waiting on the lock, so the logs show how many calls were queued.
        long syncCount = mSyncCount.incrementAndGet();
        logd(TAG, "syncDataSynchronously syncCount:" + syncCount);
        synchronized (mSyncLock) {
            mSyncing = true;
            logd(TAG, "syncDataSynchronously startsync syncCount:" + syncCount);
            long startTime = System.currentTimeMillis();
            DeviceModuleService deviceModuleService = DeviceModuleService.getInstance();
            boolean result = false;
            try {
                // The watch's support version for the first argument 20 decides which tasks run
                // below, as well as the request shape in SyncHealthDataTask.
                int watchBidVersion = OnlineDeviceManager.getBidSupportVersion(20);
                logd(TAG, "watchBidVersion:" + watchBidVersion);

                // From version 33 the care-data task runs with a one-minute value (60000 ms) and
                // the device id. Its outcome does not change result.
                if (watchBidVersion >= 33) {
                    logd(TAG, "sync Sync3rdHealthCareDataTask");
                    Sync3rdHealthCareDataTask sync3rdHealthCareDataTask = new Sync3rdHealthCareDataTask(TimeUnit.MINUTES.toMillis(1), deviceID);
                    sync3rdHealthCareDataTask.execute();
                }

                boolean syncStepAndHeartRate = (whichData & 1) == 1;
                boolean sync3rdStart = false;
                // From version 32, the three Sync3rdHealthDataTask runs use the arguments 9, 11
                // and 10 in that order, one after another. Their results are not added to result,
                // and sync3rdStart records that they ran.
                if (syncStepAndHeartRate && watchBidVersion >= 32) {
                    Sync3rdHealthDataTask sync3rdHealthDataTask = new Sync3rdHealthDataTask(this, priority, 9, watchBidVersion, deviceID);
                    sync3rdHealthDataTask.execute();
                    sync3rdHealthDataTask = new Sync3rdHealthDataTask(this, priority, 11, watchBidVersion, deviceID);
                    sync3rdHealthDataTask.execute();
                    sync3rdHealthDataTask = new Sync3rdHealthDataTask(this, priority, 10, watchBidVersion, deviceID);
                    sync3rdHealthDataTask.execute();
                    sync3rdStart = true;
                }

                // canSyncSleepBaseData returns true as written, so bit 2 alone decides.
                // hasSyncSleepData is set before the task runs, so base-data-ready requests that
                // arrive during or after this sync are ignored until disconnect, unless they carry
                // the out-of-sleep flag.
                if (canSyncSleepBaseData() && (whichData & 2) == 2) {
                    hasSyncSleepData = true;

                    // Listeners see state 1 before the sleep task starts and 0 after it returns,
                    // bracketing its whole run.
                    sleepSyncState = 1;
                    dispatchSleepStateChange(sleepSyncState);

                    final long sleepSyncStartTime = System.currentTimeMillis();

                    currentTask = new SyncSleepBaseDataTask(this, deviceModuleService, priority, outSleep, deviceID);
                    // Combined with OR at this point, although the bit-1 step below assigns result
                    // outright.
                    result |= currentTask.execute();
                    logd(TAG, "SyncSleepBaseDataTask elapseTime:" + (System.currentTimeMillis() - sleepSyncStartTime));
                    sleepSyncState = 0;
                    dispatchSleepStateChange(sleepSyncState);

                    // When the earlier runs were skipped (version below 32 or bit 1 clear), only
                    // the 9 and 10 runs follow the sleep sync. The 11 run is not repeated here.
                    if (!sync3rdStart) {
                        Log.d(TAG, "after sleep sync heart rate");
                        Sync3rdHealthDataTask sync3DataTask = new Sync3rdHealthDataTask(this, priority, 9,
                                watchBidVersion, deviceID);
                        sync3DataTask.execute();
                        sync3DataTask = new Sync3rdHealthDataTask(this, priority, 10,
                                watchBidVersion, deviceID);
                        sync3DataTask.execute();
                    }
                }

                // This assignment replaces the sleep task's contribution, so with bit 1 set the
                // method's result is SyncHealthDataTask's alone. For example, whichData 3 with
                // sleep success and health failure returns false.
                if (syncStepAndHeartRate) {
                    currentTask = new SyncHealthDataTask(this, priority, queryFlag, watchBidVersion);
                    result = currentTask.execute();
                }

                currentTask = null;
                // Only a successful sync posts the sync-success event to the main process,
                // notifies WatchDataManager with the auto-dispatch flag, and marks mHasSyncedData.
                if (result) {
                    //同步后发送通知
                    ProcessEventManager.getDefault().post("PROCESS_KEY_MAIN", "com.vivo.health.HEALTH_DATA_SYNC_SUCCESS", null);
                    WatchDataManager.getInstance().onHealthDataSynced(autoDispatchToConfigedProvider);
                    mHasSyncedData = true;
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed. result keeps the value it had before the
                // failing step.
                logd(TAG, e.toString());
            } finally {
                mSyncing = false;
                logd(TAG, "syncDataSynchronously: result: " + result);
            }

            logd(TAG, "syncDataSynchronously elapsed time:" + (System.currentTimeMillis() - startTime) + " syncCount:" + syncCount);

            return result;
        }

    }

    /**
     * The product series is read but does not change the answer; the method returns true for every
     * series.
     */
    public static boolean canSyncSleepBaseData() {
        OnlineDeviceManager.getProductSeriesType();
        return true;
    }

    /**
     * Builds a sleep bean from millisecond times and a comma-separated stage string with one entry
     * per minute. Runs of equal stages merge into regions, and the time fields become the number
     * of regions in each list, not minutes. For example, "2,2,1,2" from enter 1000 s gives
     * lightSleep [1000,1120] and [1180,1240], deepSleep [1120,1180], and lightSleepTime 2.
     */
    public static HealthSleepDataBean buildSleepDataBean(String uuid, long enterTimeLong, long exitTimeLong, String stages, float pqi, float rdi, boolean lowAccuracy) {

        HealthSleepDataBean healthData = new HealthSleepDataBean();
        healthData.uuid = uuid;
        healthData.lowAccuracy = lowAccuracy;
        healthData.sleepTime = new TimeRegin();
        // Stored in seconds: 1000000 ms becomes 1000.
        healthData.sleepTime.enterTime = enterTimeLong / 1000;
        healthData.sleepTime.exitTime = exitTimeLong / 1000;

        healthData.awakeSleep = new ArrayList<>();
        healthData.remSleep = new ArrayList<>();
        healthData.deepSleep = new ArrayList<>();
        healthData.lightSleep = new ArrayList<>();

        if (!TextUtils.isEmpty(stages)) {
            String[] stagesArray = stages.split(",");
            int len = stagesArray.length;
            // Holds seconds: the enter time plus 60 per stage. A mismatch with the exit time is
            // only logged, and the regions below are still laid out from the enter time.
            final long stageEndTimestampMs = healthData.sleepTime.enterTime + len * 60L;
            if (healthData.sleepTime.exitTime != stageEndTimestampMs) {
                logw(TAG, "un-match exit time. stageEndTimestampMs:" + stageEndTimestampMs + " bean.sleepTime.exitTime:" + healthData.sleepTime.exitTime);
            }
            long tempTimeStamp = healthData.sleepTime.enterTime;
            // Every entry advances the clock one minute, including unknown and unexpected ones.
            // Those leave a gap, so the next region of a stage starts a new entry instead of
            // extending the previous one.
            for (int i = 0; i < stagesArray.length; i++) {
                // each stage covers one minute
                final long timeStamp2 = tempTimeStamp + 60L;
                switch (stagesArray[i]) {
                    case "0": //STAGE_UNKNOWN
                        logw(TAG, "STAGE_UNKNOWN");
                        if (i == 0) {
                            logw(TAG, "fist stage is STAGE_UNKNOWN");
                        } else if (i == len - 1) {
                            logw(TAG, "last stage is STAGE_UNKNOWN");
                        }
                        break;
                    case "1": //STAGE_DEEP
                        addStageRegion(healthData.deepSleep, tempTimeStamp, timeStamp2);
                        break;
                    case "2": //STAGE_LIGHT:
                        addStageRegion(healthData.lightSleep, tempTimeStamp, timeStamp2);
                        break;
                    case "3": //STAGE_REM:
                        addStageRegion(healthData.remSleep, tempTimeStamp, timeStamp2);
                        break;
                    case "4": //STAGE_AWAKE
                        addStageRegion(healthData.awakeSleep, tempTimeStamp, timeStamp2);
                        break;
                    default:
                        logw(TAG, "unexpected stage:" + stagesArray[i]);
                }
                tempTimeStamp = timeStamp2;
            }
            healthData.deepSleepTime = healthData.deepSleep.size();
            healthData.lightSleepTime = healthData.lightSleep.size();
            healthData.remSleepTime = healthData.remSleep.size();
            healthData.awakeSleepTime = healthData.awakeSleep.size();
        }
        int deepSleepNum = healthData.deepSleepAvg();
        SleepTable.ScoreInputParam scoreInputParam = new SleepTable.ScoreInputParam();
        scoreInputParam.deepSleep = deepSleepNum;
        scoreInputParam.rdi = rdi;
        // The SleepTable lookup runs only for normal-accuracy data. Low-accuracy beans keep the
        // default continuity, breath and rdi values.
        if (!healthData.lowAccuracy) {
            SleepTable.Item scoreOutputParam = SleepTable.findV(scoreInputParam);
            healthData.sleepContinuityScore = (int) scoreOutputParam.continuityScore;
            healthData.breathQuantity = (int) scoreOutputParam.breathScore;
            healthData.rdi = (int) rdi;
        }

        // dataVersion is fixed at 2, and the score is pqi truncated toward zero (85.9 gives 85).
        // The four following fields are set to the constant 77.
        healthData.dataVersion = 2;
        healthData.score = (int) pqi;
        healthData.sleepFeedBack = 77;
        healthData.sleepInsight = 77;
        healthData.enterBodyResources = 77;
        healthData.exitBodyResources = 77;

        logd(TAG, "health data:" + healthData);
        return healthData;
    }

    /**
     * Extends the last region when it ends exactly where the new one begins, and appends a new
     * region otherwise. Because buildSleepDataBean advances in whole minutes, a new entry appears
     * only after another stage or a skipped minute came in between.
     */
    public static void addStageRegion(List<TimeRegin> list, long enterTime, long exitTime) {
        if (list.size() > 0) {
            TimeRegin last = list.get(list.size() - 1);
            if (last.exitTime != enterTime) {
                TimeRegin timeRegin = new TimeRegin();
                timeRegin.enterTime = enterTime;
                timeRegin.exitTime = exitTime;
                list.add(timeRegin);
            } else {
                // contiguous with the previous region, extend it
                last.exitTime = exitTime;
            }
        } else {
            TimeRegin timeRegin = new TimeRegin();
            timeRegin.enterTime = enterTime;
            timeRegin.exitTime = exitTime;
            list.add(timeRegin);
        }
    }

    /**
     * Returns the instance created during class initialization.
     */
    public static HealthDataModule getInstance() {
        return instance;
    }

    /**
     * Returns a start time in seconds derived from the stored sync time. For example, a stored
     * 1700000000000 ms minus one hour (when getBidSupportVersion(20) is 4 or more) gives
     * 1699996400. Older watches go back 48 hours instead. It returns 0 when there is no BLE
     * client.
     */
    public static long getSysStartTime() {
        IBleClient client = DeviceModuleService.getInstance().getBleClient();
        if (client == null) {
            return 0;
        }
        String address = OnlineDeviceManager.getDeviceMac();

        long startTime;
        if (OnlineDeviceManager.getBidSupportVersion(20) >= 4) {
            startTime = getSyncTimeMilli(address) / 1000 - (60 * 60);
        } else {
            startTime = getSyncTimeMilli(address) / 1000 - (24 * 60 * 60 * 2);
        }
        // never query more than seven days back
        if (getSysEndTime() - startTime > (7 * 24 * 60 * 60)) {
            startTime = getSysEndTime() - (7 * 24 * 60 * 60);
        }
        return startTime;
    }

    /**
     * Current wall-clock time in whole seconds, truncated.
     */
    public static long getSysEndTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Reads the millisecond sync time stored as a string under TAG plus the MAC. A missing key
     * gives the default "0", and an unparsable value also gives 0.
     */
    public static long getSyncTimeMilli(final String deviceMac) {
        String v = SPUtil.get(TAG + deviceMac, "0");
        try {
            return Long.parseLong(v);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A separate key from getSyncTimeMilli's, so the sleep base file time moves independently of
     * the health data time.
     */
    public static String getSleepBaseFileKey(final String deviceMac) {
        return TAG + deviceMac + "_sleepbasefileV4_20231110";
    }

    /**
     * Unlike getSyncTimeMilli there is no catch, so an unparsable stored value throws
     * NumberFormatException to the caller.
     */
    public static long getSyncTimeMilli_SleepBaseFile(final String deviceMac) {
        String v = SPUtil.get(getSleepBaseFileKey(deviceMac), "0");
        return Long.parseLong(v);
    }

    /**
     * Stores the time as a decimal string, matching the parsing in getSyncTimeMilli. The MAC is
     * desensitized before logging.
     */
    public static void saveSyncTime(final String deviceMac, final long timeStamp) {
        String k = TAG + deviceMac;
        logd(TAG, "saveSyncTime key:" + SecureUtils.desensitization(deviceMac) + " timestamp:" + timeStamp);
        SPUtil.put(k, "" + timeStamp);
    }

    public static void saveSyncTime_SleepBaseFile(final String deviceMac, final long timeStamp) {
        String k = getSleepBaseFileKey(deviceMac);
        SPUtil.put(k, "" + timeStamp);
    }

    /**
     * Resets both stored sync times and Sync3rdHealthDataTask's own time, so the next sync goes
     * back as far as the caps allow.
     */
    public void resetSyncTime() {
        logd(TAG, "resetSyncTime");
        String deviceMac;
        if (OnlineDeviceManager.isConnected()) {
            deviceMac = OnlineDeviceManager.getDeviceMac();
        } else {
            // With no connected device the keys are built without an address, so the times stored
            // for a specific device are not the ones reset here.
            deviceMac = "";
        }
        saveSyncTime_SleepBaseFile(deviceMac, 0L);
        saveSyncTime(deviceMac, 0L);
        Sync3rdHealthDataTask.resetSyncTime();
    }

    /**
     * Stores one bean per chart. Type 0 goes in as heart rate, 1 as stress and 6 as blood oxygen,
     * each inserted and uploaded on its own; other types are skipped. A null or empty chart array
     * returns without touching the database.
     */
    public static void insertTodayHealthData(SyncTodayHealthDataResponse response) {
        logd(TAG, "insertTodayHealthData");
        TodayHealthData[] charts = response.charts;
        if (charts == null || charts.length == 0) {
            logd(TAG, "SyncTodayHealthDataResponse is empty");
            return;
        }
        for (TodayHealthData chart : charts) {
            int type = chart.type;
            if (type == 0) {
                BaseHealthBean bean = new HealthRateBean();
                bean.interval = chart.interval;
                bean.time = chart.timestamp;
                bean.values = Arrays.asList(chart.values);
                logd(TAG, "HealthRateBean data:" + bean);
                HealthDBHelper.insertDailyHeartRateFromWatch(Collections.singletonList(bean));
                UploadDataHelper.getInstance().uploadNow("BODY_HEART_RATE");
            } else if (type == 1) {
                BaseHealthBean bean = new HealthStressBean();
                bean.interval = chart.interval;
                bean.time = chart.timestamp;
                bean.values = Arrays.asList(chart.values);
                logd(TAG, "HealthStressBean data:" + bean);
                HealthDBHelper.insertDailyPressureFromWatch(Collections.singletonList(bean));
                UploadDataHelper.getInstance().uploadNow("BODY_PRESSURE");
            } else if (type == 6) {
                BaseHealthBean bean = new HealthBloodOxyBean();
                bean.interval = chart.interval;
                bean.time = chart.timestamp;
                bean.values = Arrays.asList(chart.values);
                logd(TAG, "HealthBloodOxyBean data:" + bean);
                HealthDBHelper.insertDailyOxygenFromWatch(Collections.singletonList(bean));
                UploadDataHelper.getInstance().uploadNow("BODY_BLOOD_OXYGEN");
            }
        }
    }

    /**
     * Asks for the same three types that insertTodayHealthData stores, and blocks the calling
     * thread for up to 5000 ms.
     */
    public static Result syncTodayHealthData() {
        SyncTodayHealthDataRequest request = new SyncTodayHealthDataRequest();
        request.addType(0);
        request.addType(1);
        request.addType(6);
        return DeviceModuleService.getInstance().sendMessageSync(request, 5000L);
    }

    /**
     * One sleep-stage interval with its stage code ("1" to "4", as in buildSleepDataBean) and
     * accuracy. toString reads duration, so that field must be set first.
     */
    public static class SleepPartData {

        public boolean lowAccuracy;
        public WatchSleepDuration duration;
        public String stage;

        @Override
        public String toString() {
            return "SleepPartData{" +
                    "duration=" + duration.getStartTime() + " " + duration.getEndTime() +
                    ", stage='" + stage + '\'' +
                    '}';
        }
    }

    // inserts the parts sorted by start time
    public static void addSleepParts(List<SleepPartData> list, List<WatchSleepDuration> parts, String stage) {
        int j;
        for (WatchSleepDuration duration : parts) {
            SleepPartData sleepPartData = new SleepPartData();
            sleepPartData.duration = duration;
            sleepPartData.stage = stage;
            sleepPartData.lowAccuracy = duration.lowAccuracy;
            j = 0;
            int index = -1;
            while (j < list.size()) {
                if (duration.getStartTime() < list.get(j).duration.getStartTime()) {
                    index = j;
                    break;
                }
                j++;
            }
            if (index == -1) {
                list.add(sleepPartData);
            } else {
                list.add(index, sleepPartData);
            }
        }
    }

    /**
     * Sends the watch the phone's parsed sleep for today as merged time regions plus a per-minute
     * stage list. If today has no stages, product ids up to 3 retry the previous day between 18:00
     * and midnight. Otherwise, or when that also fails, nothing is sent.
     */
    public static void sendParsedBaseData() {
        logd(TAG, "sendParsedBaseData");
        String deviceId = OnlineDeviceManager.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            logw(TAG, "deviceId is empty");
            return;
        }
        Long currentTimeMillis = System.currentTimeMillis();
        HealthDBHelper.SleepTimeRange todayRange = new HealthDBHelper.SleepTimeRange(currentTimeMillis.longValue());

        logd(TAG, "time:" + todayRange + " deviceId:" + deviceId);

        // Fetched twice for the same range. The true-flag result supplies the score and regions,
        // and the false-flag result supplies the per-minute stages built further down.
        WatchSleepUIBean data = BusinessManager.getService(IWatchSleepService.class).getWatchSleepUIBean(deviceId, todayRange.getStart(), todayRange.getEnd(), true);
        WatchSleepUIBean dataWithoutSnap = BusinessManager.getService(IWatchSleepService.class).getWatchSleepUIBean(deviceId, todayRange.getStart(), todayRange.getEnd(), false);
        if (data == null || !data.hasSleepStage()) {
            Long day = VivoSleepSDK.intervalFromMidnight(currentTimeMillis);
            logw(TAG, "no WatchSleepUIBean data to send back to watch. try previous day");
            DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
            if (deviceInfoBean != null && deviceInfoBean.getProductId() <= 3) {
                // Compared in milliseconds. At 20:00, 72000000 ms lies between 64800000 and
                // 86400000, so the range from 24 hours earlier is tried.
                if (TimeUnit.HOURS.toMillis(18) <= day && day <= TimeUnit.HOURS.toMillis(24)) {
                    HealthDBHelper.SleepTimeRange previousRange = new HealthDBHelper.SleepTimeRange(currentTimeMillis - TimeUnit.HOURS.toMillis(24));
                    data = BusinessManager.getService(IWatchSleepService.class).getWatchSleepUIBean(deviceId, previousRange.getStart(), previousRange.getEnd(), true);
                    dataWithoutSnap = BusinessManager.getService(IWatchSleepService.class).getWatchSleepUIBean(deviceId, previousRange.getStart(), previousRange.getEnd(), false);
                    if (data == null || !data.hasSleepStage()) {
                        logw(TAG, "no previous day's WatchSleepUIBean data ");
                        return;
                    }
                } else {
                    logw(TAG, "no WatchSleepUIBean data to send back to watch.");
                    return;
                }
            } else {
                logw(TAG, "no WatchSleepUIBean data to send back to watch.");
                return;
            }

        }
        Log.d("HealthDataModule", "data:" + data);
        Log.d("HealthDataModule", "dataWithoutSnap:" + dataWithoutSnap);

        List<SleepPartData> list = new ArrayList<>();
        // The insertion order of awake, deep, REM and then light decides the order of parts that
        // share a start time.
        addSleepParts(list, data.getAwakeList(), "4");
        addSleepParts(list, data.getDeepList(), "1");
        addSleepParts(list, data.getRemList(), "3");
        addSleepParts(list, data.getLightList(), "2");

        List<SleepPartData> list2 = new ArrayList<>();
        addSleepParts(list2, dataWithoutSnap.getAwakeList(), "4");
        addSleepParts(list2, dataWithoutSnap.getDeepList(), "1");
        addSleepParts(list2, dataWithoutSnap.getRemList(), "3");
        addSleepParts(list2, dataWithoutSnap.getLightList(), "2");

        StringBuilder sb = new StringBuilder();
        long startTime, endTime;
        HealthBaseDataHasParsedRequest response = new HealthBaseDataHasParsedRequest();
        response.version = 1;
        response.score = data.getScore();
        response.sleepTimeRegins = new ArrayList<>();

        {
            List<HealthBaseDataHasParsedRequest.TimeRegin> sleepTimeRegins = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SleepPartData sleepPartData = list.get(i);
                HealthBaseDataHasParsedRequest.TimeRegin timeRegin = new HealthBaseDataHasParsedRequest.TimeRegin();
                timeRegin.enterTime = sleepPartData.duration.getStartTime() / 1000;
                timeRegin.exitTime = sleepPartData.duration.getEndTime() / 1000;
                timeRegin.lowOrHighAccuracy = sleepPartData.lowAccuracy ? 0 : 1;
                sleepTimeRegins.add(timeRegin);
            }
            sleepTimeRegins = mergeTimeRegions(sleepTimeRegins);
            response.sleepTimeRegins = sleepTimeRegins;
            response.sleepSize = sleepTimeRegins.size();
        }

        // one stage character per minute, gaps filled with "0"
        for (int i = 0; i < list2.size(); i++) {
            SleepPartData sleepPartData = list2.get(i);

            startTime = sleepPartData.duration.getStartTime();
            endTime = sleepPartData.duration.getEndTime();

            long diff = endTime - startTime;
            if (diff < 60 * 1000L) {
                logw(TAG, "duration diff:" + diff);
            }

            int len = (int) (diff / (60 * 1000L));
            for (int j = 0; j < len; j++) {
                sb.append(sleepPartData.stage + ",");
            }

            // Overlapping parts give a negative gap, which is only logged. No stages are removed
            // to make up for the overlap.
            if (i < list2.size() - 1) {
                long diff2 = list2.get(i + 1).duration.getStartTime() - sleepPartData.duration.getEndTime();
                if (0 < diff2) {
                    int len2 = (int) (diff2 / (60 * 1000L));
                    logd(TAG, "add dummy " + len2 + "*" + 0);
                    for (int j = 0; j < len2; j++) {
                        sb.append("0" + ",");
                    }
                } else if (0 != diff2) {
                    logw(TAG, "diff:" + diff2);
                }
            }
        }

        List<Byte> bytes;
        bytes = new ArrayList<>();
        // A non-empty builder always ends with a comma, which is removed before splitting. Each
        // token is a single digit, so Byte.parseByte succeeds.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
            String stage = sb.toString();
            logd(TAG, "stage:" + stage);
            String[] stages = stage.split(",");
            logd(TAG, "stages.length:" + stages.length);
            if (stages.length == 0) {
                logw(TAG, "no stages");
            }
            for (int i = 0; i < stages.length; i++) {
                bytes.add(Byte.parseByte(stages[i]));
            }
        } else {
            logw(TAG, "no stage");
            // With no stage at all, watches whose getBidSupportVersion(20) is below 21 get no
            // message. Newer ones get the regions with an empty stage list.
            if (OnlineDeviceManager.getBidSupportVersion(20) < 21) {
                logd(TAG, "ignore");
                return;
            }
        }

        response.rrList = bytes;
        response.rrSize = bytes.size();
        // A new random uuid for every send.
        response.uuid = UUID.randomUUID().toString();
        logd(TAG, "send message:" + response);
        DeviceModuleService.getInstance().sendMessage(response, null);
    }

    /**
     * Expects regions sorted by enterTime, as addSleepParts produces them, and copies them so the
     * input list is left unchanged. Overlapping or touching regions merge:
     * [100,200],[150,300],[400,500] gives [100,300],[400,500], and [100,200],[200,250] gives
     * [100,250]. Null or empty input gives a new empty list.
     */
    public static List<HealthBaseDataHasParsedRequest.TimeRegin> mergeTimeRegions(List<HealthBaseDataHasParsedRequest.TimeRegin> timeRegions) {
        if (timeRegions == null || timeRegions.size() < 1) {
            return new ArrayList<>();
        }

        List<HealthBaseDataHasParsedRequest.TimeRegin> r = new ArrayList<>();
        HealthBaseDataHasParsedRequest.TimeRegin tr = new HealthBaseDataHasParsedRequest.TimeRegin();
        tr.enterTime = timeRegions.get(0).enterTime;
        tr.exitTime = timeRegions.get(0).exitTime;
        tr.lowOrHighAccuracy = timeRegions.get(0).lowOrHighAccuracy;
        r.add(tr);

        for (int i = 1; i < timeRegions.size(); i++) {
            HealthBaseDataHasParsedRequest.TimeRegin prev = r.get(r.size() - 1);
            HealthBaseDataHasParsedRequest.TimeRegin curr = timeRegions.get(i);

            if (curr.enterTime <= prev.exitTime) {
                prev.exitTime = Math.max(prev.exitTime, curr.exitTime);
            } else {
                tr = new HealthBaseDataHasParsedRequest.TimeRegin();
                tr.enterTime = curr.enterTime;
                tr.exitTime = curr.exitTime;
                tr.lowOrHighAccuracy = curr.lowOrHighAccuracy;
                r.add(tr);
            }
        }


        return r;
    }

    /**
     * Parses each base data file and merges them with phone-usage ranges through the sleep SDK. It
     * stores one sleep bean per merged record and returns true only when at least one record was
     * produced. Files that fail to parse are skipped, and an empty or null file list returns false
     * at once.
     */
    public static boolean parseBaseDataAndSave(List<HealthBaseDataFileReadyRequest.BaseDataFile> files, String deviceId, long startTimestamp,
            boolean outSleep) {
        logd(TAG, "parseBaseDataAndSave files:" + files);
        logd(TAG, "parseBaseDataAndSave startTimeStamp:" + startTimestamp);
        if (files == null || files.size() == 0) {
            logw(TAG, "files:" + files);
            return false;
        }
        List<VivoSleepSDK.SleepBaseData> baseDataList = new ArrayList<>();
        for (HealthBaseDataFileReadyRequest.BaseDataFile file : files) {
            logd(TAG, "parseBaseDataAndSave f:" + file);
            BaseDataEntity entity = toBaseDataEntity(file.fileName);
            if (entity == null) {
                logw(TAG, "parse fail");
                continue;
            }
            VivoSleepSDK.SleepBaseData baseData = new VivoSleepSDK.SleepBaseData();
            // File time regions are in seconds. The SDK input takes milliseconds, hence the
            // multiplication by 1000.
            baseData.startTime = file.timeRegion.getEnterTime() * 1000L;
            baseData.endTime = file.timeRegion.getExitTime() * 1000L;
            int[] rrIntervals = entity.rrIntervals;
            // RR intervals, when present, are sent as absolute beat times built by rrData.
            // Otherwise the entity's raw data is sent, and only one of the two is filled.
            if (rrIntervals != null && rrIntervals.length > 0) {
                baseData.rrData = rrData(entity.rrStartTimestamp, rrIntervals);
            } else {
                baseData.rawData = entity.rawData;
            }
            // The entity rides along as extra so that merged records can be traced back to their
            // source uuid below.
            baseData.extra = entity;
            baseDataList.add(baseData);
        }
        VivoSleepSDK.SleepMergeConfig sleepMergeConfig = HealthDataModule_Utils.getSleepMergeConfig(outSleep);
        IAppTimeUsageStats usageStats = new APPTimeUsageStatsImpl();
        Long now = System.currentTimeMillis();
        // startTimestamp 0 means no previous sync, so phone usage from the last seven days is used
        // instead.
        long queryStartTime = startTimestamp == 0L ? now.longValue() - TimeUnit.DAYS.toMillis(7L) : startTimestamp;
        List<PhoneUseBean> phoneUseList = usageStats.getPhoneUseList(CommonInit.application, queryStartTime, now);
        List<VivoSleepSDK.TimeRange> phoneUseRanges = new ArrayList<>();
        for (PhoneUseBean phoneUseBean : phoneUseList) {
            VivoSleepSDK.TimeRange range = new VivoSleepSDK.TimeRange();
            range.start = phoneUseBean.startTime;
            range.end = phoneUseBean.endTime;
            phoneUseRanges.add(range);
        }
        List<VivoSleepSDK.SleepData> sleepDataList;
        try {
            sleepDataList = sleepSdk.mergeSleepData(baseDataList, sleepMergeConfig, phoneUseRanges);
        } catch (Exception | Error e) {
            loge(TAG, " referenceWakeDurations.add(w):", e);
            sleepDataList = null;
        }
        if (sleepDataList == null || sleepDataList.size() == 0) {
            logw(TAG, "no merge data");
            return false;
        }
        List<HealthSleepDataBean> sleepBeans = new ArrayList<>();
        logd(TAG, "device:" + SecureUtils.desensitization(deviceId));
        for (VivoSleepSDK.SleepData sleepData : sleepDataList) {
            // The cast requires each merged record's extra to be the BaseDataEntity set on the
            // inputs above.
            HealthSleepDataBean bean = buildSleepDataBean(((BaseDataEntity) sleepData.extra).uuid, sleepData.startTime, sleepData.endTime,
                    sleepData.stages, sleepData.score, sleepData.rdi, sleepData.lowAccuracy);
            bean.setDeviceId(deviceId);
            sleepBeans.add(bean);
            // A duration above 1800 is tracked as sleep (2) and shorter ones as 1. trackSleep then
            // leaves out the score for the shorter ones.
            int isSleep = bean.duration() > 1800L ? 2 : 1;
            TimeRegin sleepTime = bean.sleepTime;
            trackSleep(isSleep, bean.score, sleepTime.enterTime, sleepTime.exitTime, bean.duration(), bean.deepSleepDuration(),
                    bean.lightSleepDuration(), bean.remSleepDuration(), bean.awakeSleepDuration(),
                    bean.breathQuantity, sleepData.stages, bean.sleepContinuityScore);
        }
        // All beans are inserted in one call after the loop, and the upload and widget refresh
        // follow only after the insert.
        HealthDBHelper.insertSleepDataFromWatch(sleepBeans);
        UploadDataHelper.getInstance().uploadNow("BODY_SLEEP");
        SleepWidgetHelper.sendRefreshApplicationWidgetResultBroadcast();
        return true;
    }

    /**
     * Reports one sleep record as a tracking event keyed by field name. The score is left out when
     * isSleep is 1. Any failure, Error included, is only logged, so tracking never interrupts
     * parsing.
     */
    public static void trackSleep(int isSleep, int score, long sleepTime, long outSleep, long duration, long deepSleepTime,
            long lightSleepTime, long remSleepTime, long awakeTime, int qScore, String sleepList, int continuity) {
        try {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("is_sleep", "" + isSleep);
            if (1 != isSleep) {
                map.put("score", "" + score);
            }
            map.put("sleep_time", "" + sleepTime);
            map.put("out_sleep", "" + outSleep);
            map.put("duration", "" + duration);
            map.put("deep_sleep_time", "" + deepSleepTime);
            map.put("light_sleep_time", "" + lightSleepTime);
            map.put("rem_sleep_time", "" + remSleepTime);
            map.put("awake_time", "" + awakeTime);
            map.put("q_score", "" + qScore);
            map.put("sleep_list", "" + sleepList);
            map.put("continue", "" + continuity);
            TrackerUtil.onSingleEvent("A89|10069", map);
        } catch (Exception | Error e) {
            loge(TAG, "map:", e);
        }
    }

    /**
     * Reads repeated records of a 1-byte type, a length (4 bytes when version is above 0, 2 bytes
     * otherwise) and a payload, until reading the type hits end of file. It returns true when any
     * type 0 to 6 record was stored. Types 7 to 11 do not set the result, but 9 to 11 raise
     * mostUpdateTime[0] to the newest timestamp seen.
     */
    public static boolean parseDataAndSave(String fileName, int version, String deviceID, long[] mostUpdateTime) {
        logd(TAG, "parseDataAndSave. version:" + version + " deviceId:" + SecureUtils.desensitization(deviceID) + " path:" + fileName);

        InputStream in = null;
        boolean result = false;

        try {
            in = new FileInputStream(fileName);
            while (true) {
                int type;
                try {
                    type = HealthSleepDataBean.getUByte(in);
                } catch (IOException e) {
                    // end of file
                    logd(TAG, e.getLocalizedMessage());
                    break;
                }
                long len;
                byte[] data;
                if (version > 0) {
                    len = HealthSleepDataBean.getUInt(in);
                } else {
                    len = HealthSleepDataBean.getUShort(in);
                }
                // A length over 10 MiB stops parsing. Records stored before it are kept, and
                // result keeps its value.
                if (len > 10 * 1024 * 1024) {
                    Log.w(TAG, "invalid Length:" + len);
                    break;
                }
                data = HealthSleepDataBean.readBytes(in, (int) len);
                // On product series 3 or higher, type 3 records are routed to the ignored case and
                // are not stored.
                if (OnlineDeviceManager.getProductSeriesType() >= 3 && type == 3) {
                    type = 9999999;
                }

                // Checked for each record after it has been read. Returning here closes the stream
                // in finally but skips the two events posted at the end.
                if (OnlineDeviceManager.getProductSeriesType() == 0) {
                    LogUtils.e(TAG, "pid is null");
                    return false;
                }

                try {
                    switch (type) {
                        case 9999999:// 忽略的debug数据
                            logw(TAG, "TYPE_DEUBG_INGORE");
                            break;
                        case 0: {
                            // The first 10 bytes are the header that gives the record size.
                            // Arrays.copyOfRange pads with zeros when the payload is shorter. The
                            // count is floor(length / size), so 100 bytes with 30-byte records
                            // parse 3 records and ignore 10 bytes.
                            byte[] head = Arrays.copyOfRange(data, 0, 10);
                            int recordSize = new HealthRateBean().parserDataLength(head);
                            int recordCount = data.length / recordSize;
                            List<BaseHealthBean> rateList = new ArrayList<>();
                            for (int i = 0; i < recordCount; i++) {
                                byte[] tmp = Arrays.copyOfRange(data, i * recordSize, (i + 1) * recordSize);
                                BaseHealthBean healthRateBean = new HealthRateBean();
                                healthRateBean.parsePayload(new ByteArrayInputStream(tmp));
                                logd(TAG, "HealthRateBean data:" + healthRateBean);
                                rateList.add(healthRateBean);
                            }
                            List heartRateList = HealthDBHelper.insertDailyHeartRateFromWatch(rateList);
                            result = true;
                            UploadDataHelper.getInstance().uploadNow("BODY_HEART_RATE");
                            logd(TAG, "parseDataAndSave FOR syncWatchHeartRate heartRateList = " + heartRateList);
                            break;
                        }
                        case 1: {
                            byte[] head = Arrays.copyOfRange(data, 0, 10);
                            int recordSize = new HealthStressBean().parserDataLength(head);
                            int recordCount = data.length / recordSize;
                            List<BaseHealthBean> stressList = new ArrayList<>();
                            for (int i = 0; i < recordCount; i++) {
                                byte[] tmp = Arrays.copyOfRange(data, i * recordSize, (i + 1) * recordSize);
                                BaseHealthBean healthStressBean = new HealthStressBean();
                                healthStressBean.parsePayload(new ByteArrayInputStream(tmp));
                                logd(TAG, "HealthStressBean data:" + healthStressBean);
                                stressList.add(healthStressBean);
                            }
                            List watchPressureList = HealthDBHelper.insertDailyPressureFromWatch(stressList);
                            result = true;
                            UploadDataHelper.getInstance().uploadNow("BODY_PRESSURE");
                            logd(TAG, "parseDataAndSave FOR syncWatchPressure watchPressureList = " + watchPressureList);
                            break;
                        }
                        case 2: {
                            // The first payload byte is the sleep record version. A size of 0
                            // means the version is unknown, and the record is skipped with
                            // continue.
                            byte sleepVersion = data.length > 0 ? data[0] : 0;
                            int sleepRecordSize = HealthSleepDataBean.version2size(sleepVersion);
                            logd(TAG, "sleepVersion:" + (int) sleepVersion + " sleepRecordSize:" + sleepRecordSize);
                            if (sleepRecordSize == 0) {
                                logw(TAG, "sleepRecordSize == 0");
                                continue;
                            }
                            int sleepSize = data.length / sleepRecordSize;
                            logd(TAG, "sleepSize:" + sleepSize);
                            List<HealthSleepDataBean> sleepList = new ArrayList<>();
                            for (int i = 0; i < sleepSize; i++) {
                                HealthSleepDataBean healthSleepDataBean = new HealthSleepDataBean();
                                byte[] tmp = Arrays.copyOfRange(data, i * sleepRecordSize, (i + 1) * sleepRecordSize);
                                healthSleepDataBean.setDeviceId(deviceID);
                                healthSleepDataBean.parsePayload(new ByteArrayInputStream(tmp));
                                logd(TAG, "HealthSleepDataBean data:" + healthSleepDataBean);
                                if (healthSleepDataBean.verifyData()) {
                                    sleepList.add(healthSleepDataBean);
                                }
                            }
                            HealthDBHelper.insertSleepDataFromWatch(sleepList);
                            logd(TAG, "parseDataAndSave FOR syncSleepToHealthKit sleepList = " + sleepList);
                            result = true;
                            UploadDataHelper.getInstance().uploadNow("BODY_SLEEP");
                            break;
                        }
                        case 3: {
                            byte[] head = Arrays.copyOfRange(data, 0, 10);
                            int recordSize = new HealthTodayActivityBean().parserDataLength(head);
                            int recordCount = data.length / recordSize;
                            List<HealthTodayActBean> actList = new ArrayList<>();
                            for (int i = 0; i < recordCount; i++) {
                                HealthTodayActivityBean activityBean = new HealthTodayActivityBean();
                                byte[] tmp = Arrays.copyOfRange(data, i * recordSize, (i + 1) * recordSize);
                                activityBean.parsePayload(new ByteArrayInputStream(tmp));
                                logd(TAG, "HealthTodayActivityBean data:" + activityBean);
                                // Entry 0 of each parsed record's datas is left out of what gets
                                // stored.
                                for (int j = 0; j < activityBean.datas.size(); j++) {
                                    HealthTodayActBean charts = activityBean.datas.get(j);
                                    logd(TAG, "HealthTodayActBean data:" + charts);
                                    if (j == 0) {
                                        logd(TAG, "ignore 0th data.");
                                    } else {
                                        actList.add(charts);
                                    }
                                }
                            }
                            result = true;
                            CommonInit.INSTANCE.getDaoSession().getHealthTodayActBeanDao().insertOrReplaceInTx(actList);
                            break;
                        }
                        case 4: {// 步频
                            ByteArrayInputStream bin = new ByteArrayInputStream(data);
                            // Items are 6 bytes each and are keyed by the start timestamp of their
                            // period. A later item with the same key replaces an earlier one, so
                            // one value per key is stored, the last valid one.
                            int dataSize = data.length / 6;
                            HashMap<Long, DailyWalkRateBean> walkRateBeanMap = new HashMap<>();
                            for (int i = 0; i < dataSize; i++) {
                                HealthRestRateBean healthRestRateBean = new HealthRestRateBean();
                                healthRestRateBean.parsePayload(bin);
                                if (healthRestRateBean.verifyData()) {
                                    long itemTimestampMs = healthRestRateBean.timeStamp * 1000L;
                                    long startTimeMs = HealthDBHelper.getStartTimestamp(itemTimestampMs);
                                    walkRateBeanMap.put(startTimeMs, new DailyWalkRateBean(startTimeMs, itemTimestampMs, healthRestRateBean.value, false));
                                }
                                logd(TAG, "walk heart rate:" + healthRestRateBean);
                            }
                            HealthDBHelper.insertDailyWalkRate(new ArrayList<>(walkRateBeanMap.values()));
                            UploadDataHelper.getInstance().uploadNow("BODY_STEP_RATE");
                            result = true;
                            break;
                        }
                        case 5: {// 静息心率
                            ByteArrayInputStream bin = new ByteArrayInputStream(data);
                            int dataSize = data.length / 6;
                            HashMap<Long, DailyRestRateBean> restRateBeanMap = new HashMap<>();
                            for (int i = 0; i < dataSize; i++) {
                                HealthRestRateBean healthRestRateBean = new HealthRestRateBean();
                                healthRestRateBean.parsePayload(bin);
                                if (healthRestRateBean.verifyData()) {
                                    long itemTimestampMs = healthRestRateBean.timeStamp * 1000L;
                                    long startTimeMs = HealthDBHelper.getStartTimestamp(itemTimestampMs);
                                    restRateBeanMap.put(startTimeMs, new DailyRestRateBean(startTimeMs, itemTimestampMs, healthRestRateBean.value, false));
                                }
                                logd(TAG, "rest heart rate:" + healthRestRateBean);
                            }
                            result = true;
                            HealthDBHelper.insertDailyRestRate(new ArrayList<>(restRateBeanMap.values()));
                            UploadDataHelper.getInstance().uploadNow("BODY_REST_RATE");
                            break;
                        }
                        case 6: {
                            byte[] head = Arrays.copyOfRange(data, 0, 10);
                            int recordSize = new HealthBloodOxyBean().parserDataLength(head);
                            int recordCount = data.length / recordSize;
                            List<BaseHealthBean> oxygenList = new ArrayList<>();
                            for (int i = 0; i < recordCount; i++) {
                                byte[] tmp = Arrays.copyOfRange(data, i * recordSize, (i + 1) * recordSize);
                                BaseHealthBean healthBloodOxyBean = new HealthBloodOxyBean();
                                healthBloodOxyBean.parsePayload(new ByteArrayInputStream(tmp));
                                logd(TAG, "HealthBloodOxyBean data:" + healthBloodOxyBean);
                                oxygenList.add(healthBloodOxyBean);
                            }
                            HealthDBHelper.insertDailyOxygenFromWatch(oxygenList);
                            result = true;
                            UploadDataHelper.getInstance().uploadNow("BODY_BLOOD_OXYGEN");
                            break;
                        }
                        case 7: {
                            // 54-byte records are parsed and logged only; nothing is stored.
                            int recordCount = data.length / 54;
                            for (int i = 0; i < recordCount; i++) {
                                byte[] tmp = Arrays.copyOfRange(data, i * 54, (i + 1) * 54);
                                HealthBodyEnergy healthBodyEnergy = new HealthBodyEnergy();
                                healthBodyEnergy.parsePayload(new ByteArrayInputStream(tmp));
                                logd(TAG, "HealthBodyEnergy:" + healthBodyEnergy);
                            }
                            break;
                        }
                        //高强度运动数据
                        case 8: {
                            // 1107-byte records. The events they contain go to IModulePhysical
                            // when that service can be resolved; otherwise they are dropped.
                            int recordCount = data.length / 1107;
                            ArrayList<WatchMHIV2Event.MHIV2EventBean> mHIV2EventBeans = new ArrayList<>();
                            for (int i = 0; i < recordCount; i++) {
                                HealthHighStrengthSport highStrengthSport = new HealthHighStrengthSport();
                                byte[] tmp = Arrays.copyOfRange(data, i * 1107, (i + 1) * 1107);
                                ArrayList<WatchMHIV2Event.MHIV2EventBean> bean = highStrengthSport.parsePayload(new ByteArrayInputStream(tmp));
                                logd(TAG, "HealthHighStrengthSport:" + highStrengthSport);
                                if (!Utils.isEmpty(bean))
                                    mHIV2EventBeans.addAll(bean);
                            }

                            if (!Utils.isEmpty(mHIV2EventBeans)) {
                                logd(TAG, "send event:" + mHIV2EventBeans);
                            }
                            if (!Utils.isEmpty(mHIV2EventBeans)) {
                                logd(TAG, "send event:" + mHIV2EventBeans);
                                IModulePhysical service = ARouter.getInstance().navigation(IModulePhysical.class);
                                if (service != null) {
                                    service.onWatchMHIV2Event(new WatchMHIV2Event(mHIV2EventBeans));
                                }
                            }
                            break;
                        }
                        case 9:
                        case 10:
                        case 11: {
                            InputStream bin = new ByteArrayInputStream(data);
                            // Skips a 1-byte header, then reads 5-byte items made of a 4-byte time
                            // in seconds and a 1-byte value. An 11-byte payload yields (11-1)/5 =
                            // 2 items.
                            HealthSleepDataBean.getUByte(bin);
                            int dataSize = (data.length - 1) / 5;
                            logd(TAG, "dataSize:" + dataSize);
                            List<DataItem> list = new ArrayList<>();
                            for (int i = 0; i < dataSize; i++) {
                                DataItem dataItem = new DataItem();
                                dataItem.timestampS = HealthSleepDataBean.getUInt(bin);
                                dataItem.value = HealthSleepDataBean.getUByte(bin);
                                list.add(dataItem);
                                if (mostUpdateTime[0] < dataItem.timestampS) {
                                    mostUpdateTime[0] = dataItem.timestampS;
                                }
                            }
                            bin.close();
                            if (Utils.isEmpty(list)) {
                                break;
                            }
                            // Type 10 goes to heart rate, 11 to pressure and 9 to blood oxygen.
                            // These three types never set result.
                            if (type == 10) {
                                HealthDBHelper.insertHeartRate2Db(list);
                                UploadDataHelper.getInstance().uploadNow("BODY_HEART_RATE");
                                logd(TAG, "heart rate has parsed");
                            } else if (type == 11) {
                                HealthDBHelper.insertPress2Db(list);
                                UploadDataHelper.getInstance().uploadNow("BODY_PRESSURE");
                                logd(TAG, "stree has parsed");
                            } else if (type == 9) {
                                HealthDBHelper.insertOxgen2Db(list, true);
                                UploadDataHelper.getInstance().uploadNow("BODY_BLOOD_OXYGEN");
                                logd(TAG, "oxgen has parsed");
                            }
                            break;
                        }
                        default:
                            logw(TAG, "unknown type:" + type);
                    }
                } catch (Exception | Error e) {
                    logd(TAG, e.getLocalizedMessage());
                }
                logd(TAG, "try next type");
            }
        } catch (IOException | Error e) {
            logd(TAG, e.getLocalizedMessage());
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logd(TAG, e.getLocalizedMessage());
                }
            }
        }

        logd(TAG, "parseDataAndSave finish");
        logd(TAG, "send event:com.vivo.health.postHealthModel");
        // Posted after every parse that reaches this point, whatever its result.
        ProcessEventManager.getDefault().post("PROCESS_KEY_MAIN", "com.vivo.health.postHealthModel", ParamObject.buildParamObject(Boolean.class, Boolean.TRUE));
        logd(TAG, "send event:com.vivo.health.HEALTH_DATA_SYNC_SUCCESS");
        ProcessEventManager.getDefault().post("PROCESS_KEY_MAIN", "com.vivo.health.HEALTH_DATA_SYNC_SUCCESS", null);

        return result;
    }

    /**
     * Listeners live in a list, so registering the same one twice makes it receive every dispatch
     * twice. Unregistering removes one occurrence.
     */
    public void registerSleepSyncListener(ISleepSyncStateChangeListener listener) {
        logd(TAG, "registerSleepSyncStateChangeListener listener:" + listener);
        synchronized (sleepSyncListeners) {
            sleepSyncListeners.add(listener);
        }
    }

    public void unregisterSleepSyncListener(ISleepSyncStateChangeListener listener) {
        logd(TAG, "unregisterSleepSyncStateChangeListener listener:" + listener);
        synchronized (sleepSyncListeners) {
            sleepSyncListeners.remove(listener);
        }
    }

    /**
     * Copies the listeners under the lock and calls them outside it. A listener can then register
     * or unregister during the callback without a concurrent-modification failure or holding the
     * lock.
     */
    @Override
    public void dispatchSleepProgress(ProgressInfo info) {
        List<ISleepSyncStateChangeListener> list = new ArrayList<>();
        synchronized (sleepSyncListeners) {
            list.addAll(sleepSyncListeners);
        }
        for (ISleepSyncStateChangeListener listener : list) {
            listener.onProgress(info);
        }
    }

    /**
     * Uses the same copy-then-call pattern as dispatchSleepProgress. It is called with 1 and 0
     * around the sleep base task.
     */
    public void dispatchSleepStateChange(int sleepSyncState) {
        logd(TAG, "dispatchSleepStateChange state:" + sleepSyncState);
        List<ISleepSyncStateChangeListener> list = new ArrayList<>();
        synchronized (sleepSyncListeners) {
            list.addAll(sleepSyncListeners);
        }
        for (ISleepSyncStateChangeListener listener : list) {
            listener.onStateChange(sleepSyncState);
        }
    }

    /**
     * Starts a file transfer and blocks for up to one hour. The first onProgress or onComplete
     * call releases the wait, and onProgressDetail does not. Timeout or interruption is only
     * logged, so the method may return before the transfer finishes. listener must not be null.
     */
    public static void sendRecvFileSync(final FileParam fileParam, final IFileTransfer.OnFileTransferListener listener) {
        logd(TAG, "sendRecvFileSync fileParam:" + fileParam);
        //同步操作
        final CountDownLatch startSignal = new CountDownLatch(1);
        WrapperFileTransferClientManager.getInstance().sendRecvFile(fileParam, FileTransFerBusinessName.TYPE_HEALTH, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgress(FileParam fileParam1, int i) {
                listener.onProgress(fileParam1, i);
                logd(TAG, "startSignal.countDown");
                startSignal.countDown();
            }

            @Override
            public void onComplete(FileParam fileParam1) {
                listener.onComplete(fileParam1);
                logd(TAG, "startSignal.countDown");
                startSignal.countDown();
            }

            @Override
            public void onProgressDetail(FileParam fileParam1, int process, int total) {
                listener.onProgressDetail(fileParam1, process, total);
            }
        });

        try {
            startSignal.await(1, TimeUnit.HOURS);
            logd(TAG, "after startSignal.await");
        } catch (Exception e) {
            loge(TAG, "", e);
        }
    }

    /**
     * Renames the file inside its own directory. A null or empty fileName gives a name like
     * "yyyy-MM-dd-HH-mm-ss_" followed by the old name. A failed rename is only logged, yet the new
     * path is still returned. An exception before the rename returns the original path.
     */
    @Nullable
    public static String moveFile(String filePath, String fileName) {
        try {
            File newFile;
            if (fileName == null || fileName.length() <= 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss_");
                newFile = new File(new File(filePath).getParent(),
                        simpleDateFormat.format(System.currentTimeMillis()) +
                                new File(filePath).getName());
            } else {
                newFile = new File(new File(filePath).getParent(), fileName);
            }
            new File(filePath).renameTo(newFile);
            logd(TAG, "rename old " + filePath + " to " + newFile);
            filePath = newFile.getPath();
            if (!new File(newFile.getPath()).exists()) {
                logw(TAG, "rename failed.");
            }
        } catch (Exception | Error e) {
            loge(TAG, "Exception | Error:", e);
        }
        return filePath;
    }

    // absolute beat timestamps from a start timestamp and rr intervals
    public static double[] rrData(long startTimestamp, int[] rrIntervals) {
        double[] r = new double[rrIntervals.length + 1];
        r[0] = startTimestamp;
        for (int i = 1; i < rrIntervals.length + 1; i++) {
            r[i] = r[i - 1] + rrIntervals[i - 1];
        }

        return r;
    }

    /**
     * Returns null only when the file cannot be opened. A parse that throws partway still returns
     * the partly filled entity, which parseBaseDataAndSave then uses.
     */
    public static BaseDataEntity toBaseDataEntity(String filePath) {
        logd(TAG, "toBaseDataEntity. file:" + filePath);
        BaseDataEntity data = null;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            data = new BaseDataEntity();
            data.setFileLength(new File(filePath).length());
            data.parse(in);
        } catch (Exception e) {
            loge(TAG, "data.parse:", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    loge(TAG, "in.close():", e);
                }
            }
        }
        return data;
    }

    /**
     * Creates the target's parent directories and the file itself before copying. All failures are
     * logged and not rethrown, so the caller cannot tell whether the copy happened.
     */
    public static void copy(String sourceFilePath, String targetFilePath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File src = new File(sourceFilePath);
            File dst = new File(targetFilePath);
            dst.getParentFile().mkdirs();
            dst.createNewFile();
            in = new FileInputStream(src);
            out = new FileOutputStream(targetFilePath);
            in.getChannel().transferTo(0, src.lastModified(), out.getChannel());
        } catch (FileNotFoundException e) {
            loge(TAG, "getChannel:", e);
        } catch (IOException e) {
            loge(TAG, "IOException:", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    loge(TAG, "in.close():", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    loge(TAG, "out.close():", e);
                }
            }
        }
    }

    /**
     * Creates the object once and reuses it afterwards, so the session id set when a measurement
     * starts is still there when data and abort messages arrive.
     */
    public void initBloodPressure() {
        if (bloodPressure == null) {
            bloodPressure = new BloodPressure();
        }
    }

    public BloodPressure getBloodPressure() {
        return bloodPressure;
    }

    public static AtomicBoolean getSdkInitialized() {
        return sdkInitialized;
    }

    public static VivoSleepSDK getSleepSdk() {
        return sleepSdk;
    }

    /**
     * Each helper logs through LogUtils and mirrors the record into mLogger: logd as FINE, logi as
     * INFO, logw as WARNING, loge as SEVERE. The null check allows calls before the logger exists.
     * Records reach the file only while onConnected's handler is attached.
     */
    public static void logd(String tag, String msg) {
        LogUtils.d(tag, msg);
        if (mLogger != null) {
            mLogger.log(Level.FINE, tag + " " + msg);
        }
    }

    public static void logi(String tag, String msg) {
        LogUtils.i(tag, msg);
        if (mLogger != null) {
            mLogger.log(Level.INFO, tag + " " + msg);
        }
    }

    public static void logw(String tag, String msg) {
        LogUtils.w(tag, msg);
        if (mLogger != null) {
            mLogger.log(Level.WARNING, tag + " " + msg);
        }
    }

    public static void loge(String tag, String msg) {
        LogUtils.e(tag, msg);
        if (mLogger != null) {
            mLogger.log(Level.SEVERE, tag + " " + msg);
        }
    }

    public static void loge(String tag, String msg, Throwable tr) {
        LogUtils.e(tag, msg, tr);
        if (mLogger != null) {
            mLogger.log(Level.SEVERE, tag + " " + msg, tr);
        }
    }

    /**
     * One health-data sync. prepare registers for notifications, and onAction sends the request.
     * The task then either fetches the returned file at once or waits for a HealthDataReadyRequest
     * to name the file. After parsing, the sync time advances and the task finishes, and
     * onComplete unregisters.
     */
    public static class SyncHealthDataTask extends AbsWaitTask implements INotificationCallback {

        public HealthDataReadyRequest readyRequest;
        public SyncHealthDataResponse syncResponse;
        public String deviceMac;
        public final HealthDataModule module;
        public final IDeviceModuleService deviceService;
        public final int priority;
        public final int queryFlag;
        public final int bidVersion;

        public SyncHealthDataTask(HealthDataModule module, int priority, int queryFlag, int bidVersion) {
            // Passes 10000 ms to AbsWaitTask for priority -1 and 120000 ms for any other priority.
            super(-1 == priority ? 10000L : 120 * 1000L);
            this.module = module;
            this.deviceService = DeviceModuleService.getInstance();
            this.priority = priority;
            this.queryFlag = queryFlag;
            this.bidVersion = bidVersion;
        }

        @Override
        protected void onAction() {
            logd(TAG, "SyncHealthDataTask doAction");
            boolean connected = OnlineDeviceManager.isConnected();
            // Without a connection the task finishes as failed and sends nothing.
            if (!connected) {
                finish(false);
                return;
            }
            deviceMac = OnlineDeviceManager.getDeviceMac();

            SyncHealthDataRequest req = new SyncHealthDataRequest();
            req.version = 10000;
            req.queryFlag = queryFlag;
            req.beginTimeStampS = getSysStartTime();
            req.stopTimeStampS = getSysEndTime();

            // From version 32 the request lists the types 3, 5, 4, 7 and 2 explicitly. Older
            // watches get a request without queryTypes.
            if (bidVersion >= 32) {
                logd(TAG, "query with types");

                req.queryTypes = new ArrayList<>();
                req.queryTypes.add(3);
                req.queryTypes.add(5);
                req.queryTypes.add(4);
                req.queryTypes.add(7);
                req.queryTypes.add(2);
            }

            // These assignments replace the window set above. It becomes the stored sync time
            // minus 48 hours, or minus one hour when getBidSupportVersion(20) is 4 or more, and is
            // capped at seven days before now.
            req.stopTimeStampS = System.currentTimeMillis() / 1000;
            req.beginTimeStampS = HealthDataModule.getSyncTimeMilli(deviceMac) / 1000 - (24 * 60 * 60 * 2);

            if (OnlineDeviceManager.getBidSupportVersion(20) >= 4) {
                req.beginTimeStampS = HealthDataModule.getSyncTimeMilli(deviceMac) / 1000 - (60 * 60);
            }

            if (req.stopTimeStampS - req.beginTimeStampS > 7 * 24 * 60 * 60) {
                req.beginTimeStampS = req.stopTimeStampS - 7 * 24 * 60 * 60;
            }

            logd(TAG, "beginTimeStampS:" + new Date(req.beginTimeStampS * 1000));
            logd(TAG, "stopTimeStampS :" + new Date(req.stopTimeStampS * 1000));


            // Waits up to 3 seconds for the reply. Any error code fails the task immediately.
            final Result res = deviceService.sendMessageSync(req, 3 * 1000);

            if (res.errorCode != ErrorCode.SUCCESS) {
                logw(TAG, "result error:" + res.errorCode);
                finish(false);
            } else {
                syncResponse = (SyncHealthDataResponse) res.response;
                logd(TAG, "response:" + syncResponse);
                // Code 100 means the file will be announced later. The task neither finishes nor
                // fetches here and relies on onNotificationCallback.
                if (syncResponse.code == 100) {
                    logi(TAG, "wait device notification");
                } else {
                    if (TextUtils.isEmpty(syncResponse.fileName)) {
                        logw(TAG, "filename is empty");
                        finish(false);
                    } else {
                        syncByFile(syncResponse.fileName, syncResponse == null ? 0 : syncResponse.version);
                    }
                }
            }
        }

        /**
         * Fetches the named file over BLE and parses it when it arrives. Priority -1 uses interval
         * 20 and others use 10. The transfer's onProgress callback is treated as a failure and
         * finishes the task with false.
         */
        public final void syncByFile(String filePath, int version) {
            logd(TAG, "syncByFile fileName:" + filePath);
            FileParam fileParam = new FileParam();
            fileParam.setChannel(ChannelType.BLE);
            fileParam.setInterval(priority == -1 ? 20 : 10);
            fileParam.setName(filePath);
            fileParam.setType(4);
            final String[] savedFile = new String[1];

            final String deviceID = OnlineDeviceManager.getDeviceId();
            IFileTransfer.OnFileTransferListener listener = new IFileTransfer.OnFileTransferListener() {
                @Override
                public void onProgress(FileParam fileParam, int result) {
                    logd(TAG, "syncByFile. onError. res:" + result);
                    finish(false);
                }

                @Override
                public void onComplete(FileParam fileParam) {
                    logd(TAG, "syncByFile. onFinish.path:" + fileParam.getPath());
                    savedFile[0] = fileParam.getPath();
                    long[] mostUpdateTime = new long[]{0};

                    final long sleepParseStartTime = System.currentTimeMillis();
                    boolean parseDataAndSaveResult = HealthDataModule.parseDataAndSave(fileParam.getPath(), version, deviceID, mostUpdateTime);
                    logd(TAG, "parseDataAndSave elapseTime:" + (System.currentTimeMillis() - sleepParseStartTime));

                    if (parseDataAndSaveResult) {

                        final long lastSyncTime = mostUpdateTime[0] * 1000;
                        if (lastSyncTime > 0) {
                            saveSyncTime(deviceMac, lastSyncTime);
                        }
                        logd(TAG, "lastSyncTime:" + new Date(lastSyncTime));
                    } else {
                        logw(TAG, "has key state fail result:");
                    }
                    finish(parseDataAndSaveResult);
                }

                @Override
                public void onProgressDetail(FileParam fileParam, int process, int total) {
                    logd(TAG, "syncByFile. onProgress. process:" + process + " total:" + total);
                }
            };
            WrapperFileTransferClientManager.getInstance().sendRecvFile(fileParam, FileTransFerBusinessName.TYPE_HEALTH, listener);
        }


        @Override
        public void onNotificationCallback(Message message) {
            // The notification path always parses with version 1, which means 4-byte record
            // lengths.
            if (message instanceof HealthDataReadyRequest) {
                readyRequest = (HealthDataReadyRequest) message;
                logd(TAG, "onNotificationCallback message:" + readyRequest);
                if (!TextUtils.isEmpty(readyRequest.fileName)) {
                    syncByFile(readyRequest.fileName, 1);
                } else {
                    logd(TAG, "fileName invalid. fileName:" + readyRequest.fileName);
                    finish(false);
                }
            }
        }

        /**
         * The callback is registered only for the life of the task and removed in onComplete, so
         * only a running task receives ready notifications.
         */
        @Override
        public void prepare() {
            super.prepare();

            module.registerNotificationCallback(this);
        }

        /**
         * Unregisters the notification callback whatever the outcome, so a finished task stops
         * receiving ready messages.
         */
        @Override
        public void onComplete(boolean success) {
            super.onComplete(success);

            String msg = "SyncHealthDataTask onPostAction success:" + success;
            if (success) {
                logd(TAG, msg);
            } else {
                logw(TAG, msg);
            }

            module.unregisterNotificationCallback(this);
        }
    }

    /**
     * Writes or replaces one row for the connected device, marked as not yet uploaded, then
     * requests an upload straight away. Any failure is only logged.
     */
    public static void saveWeChatHealthData(long time, int todayStep, int todayCalorie, int distance, int exerciseTime, float goUpstairs, float standTime) {
        try {
            WeChatDataBean weChatDataBean = new WeChatDataBean();
            weChatDataBean.setReportTime(time);
            weChatDataBean.setTodayStep(todayStep);
            weChatDataBean.setTodayCalorie(todayCalorie);
            weChatDataBean.setSn(OnlineDeviceManager.getDeviceId());
            weChatDataBean.setDistance(distance);
            weChatDataBean.setExerciseTime(exerciseTime);
            weChatDataBean.setGoUpstairs(goUpstairs);
            weChatDataBean.setStandTime(standTime);
            weChatDataBean.setIsUpload(Boolean.FALSE);
            CommonInit.INSTANCE.getDaoSession().getWeChatDataBeanDao().insertOrReplace(weChatDataBean);
            logd(TAG, "weChatDataBean weChatDataBean\uff1a " + weChatDataBean);

            UploadDataHelper.getInstance().uploadNow("WECHAT_DATA");
        } catch (Exception e) {
            logd(TAG, e.getMessage());
        }

    }

    /** Lets callback see the messages the watch sends, until it is unregistered. */
    public void registerNotificationCallback(INotificationCallback callback) {
        DeviceClientManager.getInstance().getBleClient().registerNotificationCallback(callback);
    }

    public void unregisterNotificationCallback(INotificationCallback callback) {
        DeviceClientManager.getInstance().getBleClient().unregisterNotificationCallback(callback);
    }
}
