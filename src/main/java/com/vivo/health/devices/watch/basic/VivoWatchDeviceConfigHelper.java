/*
 * Sets up the vivo watch features in two process-specific passes, each run at most once per
 * instance. initForMainProcess initialises HealthSpHelper and registers message handlers, several
 * data modules and two upload tasks. initForDevProcess wires SVG asset loading and an NFC
 * listener, then registers the BLE business modules with DeviceModuleService, each under a module
 * type number. It then registers three companion apps with ThirdBridgeManager and a local
 * broadcast receiver. Modules limited to the full flavor are checked through VivoHealthFavor.
 */
package com.vivo.health.devices.watch.basic;

import android.annotation.SuppressLint;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.caverock.androidsvg.SVG;
import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.BoundDeviceHelper;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.didi.DidiModule;
import com.vivo.framework.devices.process.basic.DeviceConfigInitInterface;
import com.vivo.framework.devices.vipc.ThirdApp;
import com.vivo.framework.devices.vipc.ThirdBridgeManager;
import com.vivo.framework.devices.vipc.business.ThirdAppModule;
import com.vivo.framework.location.DevicesApplicationRegister;
import com.vivo.framework.service.INfcDeviceModuleService;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.health.devices.watch.accesswechat.UploadWeChatDataTask;
import com.vivo.health.devices.watch.account.ble.module.WAccountBleModule;
import com.vivo.health.devices.watch.alarm.service.AlarmModule;
import com.vivo.health.devices.watch.alipay.service.AlipayModule;
import com.vivo.health.devices.watch.app.AppBleModule;
import com.vivo.health.devices.watch.app.AppBleModuleV2;
import com.vivo.health.devices.watch.app.v2.WAppStoreModule;
import com.vivo.health.devices.watch.audio.BlueXiaoVModule;
import com.vivo.health.devices.watch.auxiliary.WatchAuxiliaryModule;
import com.vivo.health.devices.watch.band.BandDialModule;
import com.vivo.health.devices.watch.camera.CameraModule;
import com.vivo.health.devices.watch.config.ConfigModule;
import com.vivo.health.devices.watch.contact.ContactModule;
import com.vivo.health.devices.watch.control.DeviceControl;
import com.vivo.health.devices.watch.deviceinfo.ResetModule;
import com.vivo.health.devices.watch.diagnosis.DiagnosisModule;
import com.vivo.health.devices.watch.dial.acgDial.module.DialACGModule;
import com.vivo.health.devices.watch.dial.ble.module.DialBleModule;
import com.vivo.health.devices.watch.dial.business.album.DialAlbumModule;
import com.vivo.health.devices.watch.dial.nfc.NFCTapModule;
import com.vivo.health.devices.watch.dial.photodial.module.PhotoDialModule;
import com.vivo.health.devices.watch.dial.photodial.module.PhotoDialV3Module;
import com.vivo.health.devices.watch.display.ble.DisplayBleModule;
import com.vivo.health.devices.watch.euicc.ble.module.EsimBleModule;
import com.vivo.health.devices.watch.falldetection.FallNoticeModule;
import com.vivo.health.devices.watch.find.ble.FindHandler;
import com.vivo.health.devices.watch.find.ble.StopWatchFindPhoneReceiver;
import com.vivo.health.devices.watch.find.ble.SubFindPhoneModule;
import com.vivo.health.devices.watch.find.ble.SubFindWatchModule;
import com.vivo.health.devices.watch.gps.P2WSportStateManager;
import com.vivo.health.devices.watch.handwriting.HandwritingModule;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.healthdata.HealthDataDevModule;
import com.vivo.health.devices.watch.healthdata.research.HealthResearchHandler;
import com.vivo.health.devices.watch.healthecg.task.UploadEcgRecordTask;
import com.vivo.health.devices.watch.logwatch.VipUploadLogTask;
import com.vivo.health.devices.watch.menstrualcycle.ble.MenstrualCycleModule;
import com.vivo.health.devices.watch.music.MusicModule;
import com.vivo.health.devices.watch.myschedule.MyScheduleModule;
import com.vivo.health.devices.watch.note.NoteModule;
import com.vivo.health.devices.watch.note.NoteThirdHandler;
import com.vivo.health.devices.watch.notify.NotifyModule;
import com.vivo.health.devices.watch.offlinesearch.OfflineSearchModuleSingleton;
import com.vivo.health.devices.watch.ota.OTAModule;
import com.vivo.health.devices.watch.pwd.ble.PwdBleModule;
import com.vivo.health.devices.watch.sms.SMSBleModule;
import com.vivo.health.devices.watch.sport.SportDevModule;
import com.vivo.health.devices.watch.sport.SportLinkageModule;
import com.vivo.health.devices.watch.sportplan.ble.module.SportPlanBleModule;
import com.vivo.health.devices.watch.statistics.StatisticsModule;
import com.vivo.health.devices.watch.subscribe.SubscribeBleModule;
import com.vivo.health.devices.watch.svg.VSvgResourceResolver;
import com.vivo.health.devices.watch.tws.TwsModule;
import com.vivo.health.devices.watch.weather.widget.WeatherModule;
import com.vivo.health.devices.watch.widget.ble.WidgetBleModule;
import com.vivo.health.devices.watch.wx.WxModule;
import com.vivo.health.devices.watch.zen.ZenModule;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.healthview.util.FtBuild;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于注入业务模块的Helper类
 */
public class VivoWatchDeviceConfigHelper implements DeviceConfigInitInterface {

    //确保在主进程只进行一次初始化
    public volatile AtomicBoolean initedInMainProcess = new AtomicBoolean(false);

    //确保在设备执行模块只进行一次初始化
    public volatile AtomicBoolean initedInDevProcess = new AtomicBoolean(false);


    /**
     * Runs only on the first call. HealthSpHelper is initialised before any registration. Then
     * device info messages, dial commands and the BlueXiaoV commands are registered, followed by
     * the health data, sport and today-event modules. Next come the BlueXiaoV module under 19, the
     * upload tasks keyed WECHAT_DATA and ECG, and the sport plan module under 3.
     * P2WSportStateManager is initialised last. Later calls only log.
     */
    @Override
    public void initForMainProcess() {
        LogUtils.d("VivoWatchBusinessHelper", "initDeviceModuleMainProcess");
        // The flag becomes true before any step runs, so if a step throws, later calls will not
        // retry the remaining steps.
        if (initedInMainProcess.compareAndSet(false, true)) {
            HealthSpHelper.getInstance().init();
            IDeviceModuleService deviceModuleService = DeviceModuleService.getInstance();
            DevicesApplicationRegister registerHelp = new DevicesApplicationRegister();
            registerHelp.registerDeviceInfoMessages();
            // 手环表盘业务数据rpc注册
            DialBleModule.registerCommandModule();
            // BlueXiaoVModule.register() is also called near the end of initForDevProcess, so each
            // process that runs a pass performs this registration.
            BlueXiaoVModule.register();
            //健康数据
            registerHelp.registerHealthDataModule(deviceModuleService);
            //运动
            registerHelp.registerSportModule(deviceModuleService);
            //日程事件
            registerHelp.registerTodayEventModule(deviceModuleService);
            //小v同学
            deviceModuleService.registerModule(BlueXiaoVModule.INSTANCE, 19);
            //微信数据上报
            UploadDataHelper.getInstance().register("WECHAT_DATA", new UploadWeChatDataTask());
            // ecg心电数据上报
            UploadDataHelper.getInstance().register("ECG", new UploadEcgRecordTask());
            // 注册运动蓝牙模块到设备SDK
            deviceModuleService.registerModule(SportPlanBleModule.Companion.getInstance(), 3);
            P2WSportStateManager.instance().init();
        } else {
            LogUtils.i("VivoWatchBusinessHelper", "initInMainProcess has register");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initForDevProcess() {
        LogUtils.d("VivoWatchBusinessHelper", "initInDevProcess");
        //只执行一次初始化操作
        if (initedInDevProcess.compareAndSet(false, true)) {
            IDeviceModuleService deviceModuleService = DeviceModuleService.getInstance();
            DevicesApplicationRegister registerHelp = new DevicesApplicationRegister();
            //初始化SVG图库
            VSvgResourceResolver resourceResolver = VSvgResourceResolver.getInstance();
            resourceResolver.setAssetManager(CommonInit.application.getAssets());
            SVG.registerExternalFileResolver(resourceResolver);
            LogUtils.d("VivoWatchBusinessHelper", "initDeviceModuleDevProcess VSvgResourceResolver");
            // Alipay (16) and several later modules are registered only in the full flavor; in
            // other flavors those types get no module here.
            if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
                deviceModuleService.registerModule(AlipayModule.getInstance(), 16);
            }
            registerHelp.registerCloudTscModule(deviceModuleService);
            // The NFC service is looked up through ARouter. Any exception, including one caused by
            // a null result, is logged, and the remaining registrations still run.
            try {
                INfcDeviceModuleService nfcDeviceModuleService = ARouter.getInstance().navigation(INfcDeviceModuleService.class);
                nfcDeviceModuleService.addDeviceListener();
            } catch (Exception e) {
                LogUtils.e("VivoWatchBusinessHelper", "initDeviceModuleDevProcess INfcDeviceModuleService Exception", e);
            }
            //健康数据模块
            deviceModuleService.registerModule(HealthDataDevModule.getInstance(), 20);

            //运动数据
            deviceModuleService.registerModule(SportDevModule.instance(), 3);
            //手机运动联动
            deviceModuleService.registerModule(SportLinkageModule.instance(), 3);
            //笔记
            deviceModuleService.registerModule(NoteModule.instance(), 42);
            //闹钟
            deviceModuleService.registerModule(AlarmModule.instance(), 6);
            //设备信息
            registerHelp.registerDeviceInfoModule(deviceModuleService);
            //辅助功能
            deviceModuleService.registerModule(WatchAuxiliaryModule.getInstance(), 43);
            // 压缩包传输文件接收器
            registerHelp.registerCompressFileModule(deviceModuleService);
            // p2w-gps 模块
            registerHelp.registerGpsModule(deviceModuleService);

            deviceModuleService.registerModule(new OTAModule(), 23);

            // The schedule module under 7 needs both the full flavor and a non-overseas build; the
            // voice module needs only the full flavor.
            if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
                // 语音指令的日程
                registerHelp.registerVoiceModule(deviceModuleService);

                //小v日程
                if (!FtBuild.isOverSeas()) {
                    deviceModuleService.registerModule(MyScheduleModule.getInstance(), 7);
                } else {
                    LogUtils.w("VivoWatchBusinessHelper", "oversea ignore MyScheduleModule");
                }
            }
            //音乐媒体业务模块
            deviceModuleService.registerModule(MusicModule.getInstance(), 5);
            // The dial BLE module goes under type 1; its command RPCs are registered separately in
            // initForMainProcess through registerCommandModule.
            deviceModuleService.registerModule(DialBleModule.getInstance(), 1);
            //查找手机/手表
            deviceModuleService.registerModule(SubFindPhoneModule.INSTANCE, 11);
            deviceModuleService.registerModule(SubFindWatchModule.INSTANCE, 13);

            // The widget (2) and display (10) modules are registered only in the full flavor.
            if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
                deviceModuleService.registerModule(WidgetBleModule.instance(), 2);
                deviceModuleService.registerModule(DisplayBleModule.instance(), 10);

            }

            //密码
            deviceModuleService.registerModule(PwdBleModule.instance(), 14);

            // 统计业务模块
            deviceModuleService.registerModule(StatisticsModule.getInstance(), 22);
            //来电
            registerHelp.registerInCallModule(deviceModuleService, CommonInit.application.getApplicationContext());
            // 相机
            deviceModuleService.registerModule(new CameraModule(), 12);

            // 身体速览
            deviceModuleService.registerModule(DiagnosisModule.instance(), 21);
            //  天气
            deviceModuleService.registerModule(WeatherModule.getInstance(), 8);
            //  跌倒
            deviceModuleService.registerModule(FallNoticeModule.getInstance(), 26);

            //  恢复出厂设置
            deviceModuleService.registerModule(ResetModule.getInstance(), 25);

            //设备控制
            deviceModuleService.registerModule(new DeviceControl(), 197);

            // eSIM
            deviceModuleService.registerModule(EsimBleModule.getInstance(), 30);
            //手写
            deviceModuleService.registerModule(new HandwritingModule(), 29);
            //联系人
            deviceModuleService.registerModule(new ContactModule(), 27);
            // Didi (36) is registered only in the full flavor.
            if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
                // 滴滴
                deviceModuleService.registerModule(DidiModule.getInstance(), 36);
            }
            //三方app
            deviceModuleService.registerModule(ThirdAppModule.getInstance(), 34);
            //号码标记
            registerHelp.registerNumberMarkModule(deviceModuleService);

            // 通知
            deviceModuleService.registerModule(new NotifyModule(), 4);

            // The zen module (31) is registered only in the full flavor.
            if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
                // zen模式
                deviceModuleService.registerModule(ZenModule.getInstance(), 31);
            }

            // 应用管理
            deviceModuleService.registerModule(new AppBleModule(), 40);
            // The full-flavor app store module registered further down also uses type 41.
            deviceModuleService.registerModule(new AppBleModuleV2(), 41);

            //最新照片表盘业务模块
            deviceModuleService.registerModule(new PhotoDialModule(), 1);

            //全新最新照片表盘业务模块
            deviceModuleService.registerModule(new PhotoDialV3Module(), 1);

            //ACG表盘业务模块
            if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
                // The ACG dial is one of several modules under type 1 and is added only in the
                // full flavor.
                deviceModuleService.registerModule(new DialACGModule(), 1);
            }

            // 表盘相册业务模块
            deviceModuleService.registerModule(new DialAlbumModule(), 1);

            //手环表盘
            deviceModuleService.registerModule(new BandDialModule(), 1);

            //vivo_watch账号业务模块
            deviceModuleService.registerModule(WAccountBleModule.Companion.getInstance(), 69);

            //三方应用模块
            deviceModuleService.registerModule(ThirdAppModule.getInstance(), 34);

            //月经周期业务模块
            deviceModuleService.registerModule(MenstrualCycleModule.getInstance(), 49);

            //短信回复
            deviceModuleService.registerModule(SMSBleModule.instance(), 54);

            // WeChat (39), app store (41) and offline search (102) are registered only in the full
            // flavor.
            if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
                //注册微信上报模块
                deviceModuleService.registerModule(WxModule.getInstance(), 39);
                //应用商店
                deviceModuleService.registerModule(new WAppStoreModule(), 41);
                //离线查找
                deviceModuleService.registerModule(OfflineSearchModuleSingleton.INSTANCE, 102);

            }

            // The TWS (24), config (52) and subscribe (44) modules are registered in every flavor.
            deviceModuleService.registerModule(new TwsModule(), 24);

            deviceModuleService.registerModule(new ConfigModule(), 52);

            deviceModuleService.registerModule(SubscribeBleModule.Companion.getInstance(), 44);
            // This is the second call site of BlueXiaoVModule.register(), this time in the device
            // pass.
            BlueXiaoVModule.register();

            deviceModuleService.registerModule(new NFCTapModule(), 53);
            // Device log upload is registered before the VIP_LOG upload task.
            registerHelp.registerDeviceLogUpload();
            // 日志上传
            UploadDataHelper.getInstance().register("VIP_LOG", new VipUploadLogTask());

            // 手机APP
            registerFindPhoneApp();
            // Three companion apps are bridged: find phone and notes in every flavor, health
            // research only in the full flavor.
            registerNoteApp();
            registerHealthResearchApp();
            // Uses the application context, so monitoring of bound watch count changes is tied to
            // the application rather than to any screen.
            BoundDeviceHelper.monitorBondWatchDeviceSizeChange(CommonInit.application.getApplicationContext());
            //本地广播
            IntentFilter findPhoneIntent = new IntentFilter(
                    "com.vivo.health.device.STOPFINDPHONE");
            // A new receiver is registered with LocalBroadcastManager, so only broadcasts of this
            // action sent through that manager within this process reach it.
            LocalBroadcastManager.getInstance(CommonInit.application.getApplicationContext())
                    .registerReceiver(new StopWatchFindPhoneReceiver(), findPhoneIntent);
        } else {
            LogUtils.i("VivoWatchBusinessHelper", "initDeviceModuleMainProcess has register");
        }
    }

    /**
     * Returns a new empty array on each call.
     */
    @Override
    public int[] getModuleTypes() {
        return new int[]{};
    }


    /**
     * The handler is built around the same ThirdApp it is attached to, and it is attached before
     * registration, so the app is never registered with the bridge without a handler.
     */
    public final void registerFindPhoneApp() {
        ThirdApp thirdApp = new ThirdApp(1, 1, "com.vivo.findphone");
        thirdApp.setAppDataHandler(new FindHandler(thirdApp));
        ThirdBridgeManager.getInstance().registerThirdApp(thirdApp);
    }

    /**
     * Does nothing outside the full flavor.
     */
    public final void registerHealthResearchApp() {
        if (VivoHealthFavor.INSTANCE.isFullFlavor()) {
            ThirdApp thirdApp = new ThirdApp(1, 1, "com.vivo.health.healthresearch");
            thirdApp.setAppDataHandler(new HealthResearchHandler(thirdApp));
            ThirdBridgeManager.getInstance().registerThirdApp(thirdApp);
        }
    }

    /**
     * Uses the same pattern as registerFindPhoneApp, for the notes package.
     */
    public final void registerNoteApp() {

        ThirdApp thirdApp = new ThirdApp(1, 1, "com.android.notes");
        thirdApp.setAppDataHandler(new NoteThirdHandler(thirdApp));
        ThirdBridgeManager.getInstance().registerThirdApp(thirdApp);
    }
}
