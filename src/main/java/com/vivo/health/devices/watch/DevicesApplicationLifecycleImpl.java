/*
 * Prepares the watch side of the app when the application starts. onAppStart initialises security
 * and the cipher, registers the watch business modules with the device module service, installs
 * the watch device manager, attaches a MockBleClient as the service's client and only then binds
 * the last device. It also registers receivers that keep static screen and unlock flags current,
 * and a found-device listener that opens the fast-bind page for a scanned device when a set of
 * conditions on the phone, the scan page and the connection holds. When com.vivo.assistant is
 * removed, a package receiver waits three seconds and re-sends the schedule switch.
 */
package com.vivo.health.devices.watch;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.StatusUtils;
import com.vivo.fileupload.FileUploadSdk;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.didi.DidiModule;
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.health.devices.watch.alarm.service.AlarmModule;
import com.vivo.health.devices.watch.audio.VoiceModule;
import com.vivo.health.devices.watch.bind.BindCallbackIml;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.bind.WatchDeviceManager;
import com.vivo.health.devices.watch.bind.scandevice.FastBindActivity;
import com.vivo.health.devices.watch.bind.scandevice.ScanDeviceActivity;
import com.vivo.health.devices.watch.camera.CameraModule;
import com.vivo.health.devices.watch.control.DeviceControl;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoModule;
import com.vivo.health.devices.watch.diagnosis.DiagnosisModule;
import com.vivo.health.devices.watch.dial.dao.ble.DialBleHelper;
import com.vivo.health.devices.watch.display.ble.DisplayBleModule;
import com.vivo.health.devices.watch.falldetection.FallNoticeModule;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.find.ble.FindBleHelper;
import com.vivo.health.devices.watch.gps.GpsModule;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.healthdata.HealthDataModule;
import com.vivo.health.devices.watch.incall.InCallModule;
import com.vivo.health.devices.watch.logwatch.CompressFileModule;
import com.vivo.health.devices.watch.music.ble.MusicModule;
import com.vivo.health.devices.watch.myschedule.MyScheduleModule;
import com.vivo.health.devices.watch.notify.NotifyUtils;
import com.vivo.health.devices.watch.ota.OTAModule;
import com.vivo.health.devices.watch.pwd.ble.PwdBleModule;
import com.vivo.health.devices.watch.sport.SportModule;
import com.vivo.health.devices.watch.statistics.StatisticsModule;
import com.vivo.health.devices.watch.weather.WeatherModule;
import com.vivo.health.devices.watch.widget.ble.WidgetBleModule;
import com.vivo.health.lib.ble.api.VivoScanRecord;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;
import com.vivo.health.lib.router.application.AbsApplicationLifecycle;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityInit;
import com.vivo.vipc.internal.crypt.CipherHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * ARouter finds this lifecycle through the path below.
 */
@Route(path = "/devices/applicationLifecycle")
public class DevicesApplicationLifecycleImpl extends AbsApplicationLifecycle {
    public static String businessTag = "testbusiness";

    /**
     * Assigned in connectMockClient and read statically by OtaStatusNotificationCallback, so it is
     * null until onAppStart has reached that step.
     */
    public static MockBleClient mockBleClient;

    /**
     * Both flags start true and are written only by screenStateReceiver; volatile makes each write
     * visible to readers on other threads.
     */
    public static volatile boolean isUnlocked = true;

    public static volatile boolean isScreenOn = true;


    //注册手表各业务模块
    void registerModules(IDeviceModuleService service) {
        // The number after each module is passed on unchanged; FindBleHelper is given two.
        // InCallModule and WeatherModule take the inherited context, so this method has to run
        // after the lifecycle has its context, as it does from onAppStart.
        service.registerDeviceModule(CompressFileModule.instance(), 21);
        service.registerDeviceModule(new GpsModule(), 48);
        service.registerDeviceModule(SportModule.instance(), 3);
        service.registerDeviceModule(new OTAModule(), 23);
        service.registerDeviceModule(new AlarmModule(), 6);
        service.registerDeviceModule(new VoiceModule(), 19);
        service.registerDeviceModule(DeviceInfoModule.getInstance(), 25);
        service.registerDeviceModule(new FallNoticeModule(), 20);
        service.registerDeviceModule(MyScheduleModule.getInstance(), 7);
        service.registerDeviceModule(MusicModule.getInstance(), 5);
        service.registerDeviceModule(new DeviceControl(), 197);
        service.registerDeviceModule(DialBleHelper.getInstance(), 1);
        service.registerDeviceModule(FindBleHelper.INSTANCE, 11, 13);
        service.registerDeviceModule(WidgetBleModule.instance(), 2);
        service.registerDeviceModule(PwdBleModule.instance(), 14);
        // The wallet starts when its provider is first looked up, and registers its own module.
        com.vivo.framework.service.INfcDeviceModuleService.register();
        service.registerDeviceModule(DisplayBleModule.instance(), 10);
        service.registerDeviceModule(HealthDataModule.getInstance(), 20);
        service.registerDeviceModule(new StatisticsModule(), 22);
        service.registerDeviceModule(new InCallModule(context), 9);
        service.registerDeviceModule(new CameraModule(), 12);
        service.registerDeviceModule(DiagnosisModule.instance(), 21);
        service.registerDeviceModule(new WeatherModule(context), 8);
        // DidiModule is registered only in the full flavor; in other builds it is never added.
        if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
            service.registerDeviceModule(DidiModule.getInstance(), 36);
        }
    }

    //模块初始化的操作
    @Override
    public void onAppStart() {
        // Security comes first; its failure is only logged, so the remaining steps still run.
        initSecurity();
        CipherHolder.setCipher(new SecurityKeyV1Cipher(context));
        // Modules are registered before the device manager is installed and the client is
        // attached, so they are already in place when the connection is reported to them.
        registerModules(DeviceModuleService.getInstance());
        DeviceManager.install(new WatchDeviceManager());
        // Must come before bindLastDevice below: the client has to be the service's client before
        // the device manager connects it.
        connectMockClient();
        HealthBleHelper.registerRsp();
        // With false, the file-transfer debug switches are off and the file log is kept at
        // Log.ERROR.
        setFileTransferDebug(false);
        registerReceivers();
        registerFoundDeviceListener();
        // The bind callback is added before the bind starts so that it hears that bind's outcome.
        WatchBindManager.getInstance().addBindCallback(BindCallbackIml.INSTANT);
        WatchBindManager.getInstance().bindLastDevice();
        FileUploadSdk.init(BaseApplication.getInstance(), 3800);
        // Runs 500 ms later on the ThreadManager instead of in the startup sequence.
        ThreadManager.getInstance().schedule(this::restartNotifyListener, 500L, TimeUnit.MILLISECONDS);
    }

    /**
     * The watch itself is not here: the offline client stands for it. It is handed to the module
     * service as its client; the device manager connects it (bindLastDevice) and, once the watch
     * told what it is, the modules hear of the connection.
     */
    private void connectMockClient() {
        // Assigned before the notification callback is registered, because that callback sends
        // through this same static field.
        mockBleClient = new DevicesMockBleClient();
        mockBleClient.registerNotificationCallback(new OtaStatusNotificationCallback());
        DeviceModuleService.getInstance().setClient(mockBleClient);
    }

    private void restartNotifyListener() {
        // Toggles the notification listener only if the user has enabled health notifications;
        // otherwise nothing happens.
        if (NotifyUtils.isHealthNotifyUserEnable(context.getApplicationContext())) {
            NotifyUtils.toggleNotificationListenerService(context.getApplicationContext());
        }
    }

    private void registerFoundDeviceListener() {
        FoundDeviceApi api = FoundDeviceApi.create(context);
        // BLE updates and BLE finds both go to handleScanResult; Wi-Fi finds are only logged.
        api.setResultListener(new FoundDeviceApi.ScanResultListener() {
            @Override
            public void onBleDeviceUpdate(BluetoothDevice bluetoothDevice, ScanResult scanResult, String s) {
                super.onBleDeviceUpdate(bluetoothDevice, scanResult, s);
                LogUtils.i("fastbinddialog1", "bel device update : " + bluetoothDevice + ", result = " + scanResult + ", config = " + s);
                handleScanResult(bluetoothDevice, scanResult);


            }

            private void handleScanResult(BluetoothDevice bluetoothDevice, ScanResult scanResult) {
                // Needs non-empty raw advertisement bytes; a result without them is dropped
                // silently.
                if (scanResult != null && scanResult.getScanRecord() != null && scanResult.getScanRecord().getBytes() != null && scanResult.getScanRecord().getBytes().length > 0) {
                    // A null parse result fails the vivoScanRecord != null test below, so the
                    // advertisement must parse before a page can open.
                    VivoScanRecord vivoScanRecord = VivoScanRecord.parseScanRecord(scanResult.getScanRecord().getBytes());
                    // Defaults to false when the flag has never been stored.
                    boolean isConnecting = SPUtil.get("com.vivo.health.device_connect_status", false);
                    // True only when child mode is off, no game is in the foreground, the phone is
                    // idle and the screen is on.
                    boolean isAieAvailable = !StatusUtils.isChildMode(context) && !StatusUtils.isGameForeground(context) && StatusUtils.isPhoneIdle(context) && StatusUtils.isScreenOn(context);
                    // Each value is logged beside the value in brackets that lets the page open.
                    LogUtils.i("fastbinddialog1", "fast bind params:\n "
                            + " isShowing[false]=" + FastBindActivity.isShowing + "\n "
                            + ";isAieAvailable[true]=" + isAieAvailable + "\n "
                            + ";isConnecting[false]=" + isConnecting + "\n "
                            + ";ScanDeviceActivity.pageIndex[0]=" + ScanDeviceActivity.currentPage + "\n "
                            + ";OnlineDeviceManager.isConnected()[false]=" + OnlineDeviceManager.isConnected() + "\n "
                            + ";OnlineDeviceManager.isBluetoothEnabled()[true]=" + OnlineDeviceManager.isBluetoothEnabled() + "\n "
                            + ";hasShown[false]=" + FastBindActivity.hasShown + "\n "
                            + ";vivoScanRecord[!=null]=" + vivoScanRecord);
                    // Every condition must hold. hasShown is cleared only by screenStateReceiver
                    // on screen off, so the page can open again only after the screen has been
                    // turned off.
                    if (isAieAvailable
                            && !isConnecting
                            && ScanDeviceActivity.currentPage == 0
                            && !OnlineDeviceManager.isConnected()
                            && OnlineDeviceManager.isBluetoothEnabled()
                            && !FastBindActivity.hasShown
                            && vivoScanRecord != null
                    ) {
                        //满足条件，弹窗
                        if (!FastBindActivity.isShowing) {
                            LogUtils.d("fastbinddialog", "fast bind dialog is avialable to start fastbindactivity");
                            // Opens the fast-bind page with the scanned device and the product id
                            // parsed from its advertisement.
                            ARouter.getInstance().build("/devices/fastbind")
                                    .withParcelable("device", bluetoothDevice)
                                    .withInt("productId", vivoScanRecord.getPid())
                                    .navigation();
                        }
                        // Reset on every qualifying result, page opened or not. Example: a device
                        // that keeps advertising opens the page on its first result, and each
                        // later result only sets elapsedSeconds back to 0.
                        FastBindActivity.elapsedSeconds = 0;
                    }

                }
            }

            @Override
            public void onFoundBleDevice(BluetoothDevice bluetoothDevice, ScanResult scanResult, String s) {
                super.onFoundBleDevice(bluetoothDevice, scanResult, s);
                LogUtils.i("fastbinddialog1", "bel device found : " + bluetoothDevice + ", result = " + scanResult + ", config = " + s);
                handleScanResult(bluetoothDevice, scanResult);
            }

            @Override
            public void onFoundWifiDevice(android.net.wifi.ScanResult scanResult, String s) {
                super.onFoundWifiDevice(scanResult, s);
                LogUtils.d("fastbinddialog1", "wifi device found :   result = " + scanResult + ", config = " + s);
            }
        });
    }

    private void registerReceivers() {
        IntentFilter mIntentFilter = new IntentFilter();
        //监听充电、蓝牙变化、连网状态、关机、时间以及屏幕状态
        mIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);//充电中
        mIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);//未充电
        mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);  //时间更改
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED); //时间设置
        mIntentFilter.addAction(Intent.ACTION_SHUTDOWN); //关机
        mIntentFilter.addAction(Intent.ACTION_DATE_CHANGED); //天数变化
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The screen actions are also in the filter below, so each screen broadcast reaches both
        // DeviceStatusReceiver and screenStateReceiver.
        context.registerReceiver(new DeviceStatusReceiver(), mIntentFilter);

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenStateReceiver, screenStateFilter);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        packageFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, packageFilter);
    }

    private BroadcastReceiver screenStateReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    String action = intent.getAction();
                    // A broadcast without an action changes nothing.
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // The keyguard state is read once per broadcast and is used for both the
                    // decision and the log.
                    boolean isLockScreen = mKeyguardManager.inKeyguardRestrictedInputMode();
                    switch (action) {
                        case Intent.ACTION_SCREEN_ON:
                            isScreenOn = true;
                            // With a keyguard up, isUnlocked keeps its old value. Trace: screen
                            // off sets it false, screen on with a lock leaves it false, and
                            // ACTION_USER_PRESENT sets it true. Screen on without a lock sets it
                            // true at once.
                            if (!isLockScreen) {
                                isUnlocked = !isLockScreen;
                            }
                            LogUtils.i("fastbinddialog", "onReceive: 屏幕开启，变亮" + ";isUnlocked=" + isUnlocked);
                            break;
                        case Intent.ACTION_USER_PRESENT:
                            isUnlocked = true;
                            LogUtils.i("fastbinddialog", "onReceive: 解锁成功" + ";isUnlocked=" + isUnlocked);
                            break;
                        case Intent.ACTION_SCREEN_OFF:
                            isUnlocked = false;
                            // Clearing hasShown here is the only reset shown in this code, which
                            // lets the fast-bind page open again after the next screen-on.
                            FastBindActivity.hasShown = false;
                            isScreenOn = false;
                            LogUtils.i("fastbinddialog", "onReceive: 屏幕关闭，" + "isScreenOn=" + isScreenOn + ";hasShown=" + FastBindActivity.hasShown + ";isUnlocked=" + isUnlocked);
                            break;
                        default:
                            break;
                    }

                    LogUtils.i("fastbinddialog", "onReceive: isLockScreen=" + isLockScreen + ";isUnlocked=" + isUnlocked);
                }
            };
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Uri data = intent.getData();
            // The scheme-specific part of the package: URI is the package name; every package
            // except com.vivo.assistant returns here.
            String pkgName = data.getSchemeSpecificPart();
            if ("com.vivo.assistant".equals(pkgName)) {
            } else {
                return;
            }
            LogUtils.i("scheduleswitchcode", "onReceive: 包名:" + pkgName + ";action=" + action);
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // Only removal is acted on. Added and replaced broadcasts for the package are
                    // logged and then do nothing.
                    case Intent.ACTION_PACKAGE_REMOVED:
                        // The check runs three seconds after the broadcast, and the result is
                        // handled on the main thread.
                        Observable.timer(3L, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        int availableCode = getMetaDataFromManifest();

                                        // When no switch has been cached, the default 1 is used.
                                        int cacheCode = SPUtil.get(MyScheduleModule.switchCacheKey(), 1);
                                        LogUtils.i("scheduleswitchcode", "已经延迟检测Jovi场景版本,availableCode=" + availableCode + "; cacheswitchcode=" + cacheCode);
                                        // A positive support version sends the cached switch, with
                                        // a negative cache mapped to 1 (cache -1, version 5 sends
                                        // 1). Version 0, meaning the package or its metadata is
                                        // missing, sends -1.
                                        if (availableCode > 0) {
                                            MyScheduleModule.getInstance().sendScheduleSwitch(cacheCode < 0 ? 1 : cacheCode);
                                        } else {
                                            MyScheduleModule.getInstance().sendScheduleSwitch(-1);
                                        }
                                    }
                                });

                        break;
                }
            }
        }
    };


    static void setFileTransferDebug(boolean debug) {

        // true opens the VSCP debug output, sets the file log to 1 and opens the socket log; false
        // closes both and keeps the file log at Log.ERROR.
        if (debug) {
            FileTransferClientManager.setVscpDebugOpen(true);
            FileTransferClientManager.setFileLogOpen(1);
            FileTransferClientManager.setSocketLogOpen(true);
        } else {
            FileTransferClientManager.setVscpDebugOpen(false);
            FileTransferClientManager.setFileLogOpen(Log.ERROR);
            FileTransferClientManager.setSocketLogOpen(false);

        }
    }

    /**
     * 返回metaData值
     *
     * @return
     */
    public static int getMetaDataFromManifest() {
        // Returns the int metadata jovi_watch_schedule_support_version of com.vivo.assistant.
        // Bundle.getInt gives 0 for a missing key, and a missing package throws, which is logged
        // and also yields 0.
        int versionName = 0;
        try {
            PackageManager pm = CommonInit.INSTANCE.getApplication().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    "com.vivo.assistant", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                versionName = applicationInfo.metaData.getInt("jovi_watch_schedule_support_version");
            }
            return versionName;
        } catch (Exception e) {
            LogUtils.e("DevicesApplication", "getMetaDataFromManifest Exception:", e);
        }
        return 0;
    }

    /**
     * 设备数据安全模块初始化
     */
    private void initSecurity() {
        try {
            // A JVQException is logged with its error code and is not rethrown.
            SecurityInit.initialize(CommonInit.INSTANCE.getApplication());
        } catch (JVQException e) {
            Log.e("DevicesApplication", "errorCode =" + e.getErrorCode());
        }
    }
}
