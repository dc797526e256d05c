/*
 * Device module, held as one eagerly built singleton, that exchanges phone and watch information
 * over business 25. onInit registers the message classes for the watch's commands, and on
 * connection the module pushes the phone's language. When the watch sends command 1, it answers
 * with a PhoneInfoResponse built from account, app, OS, time and locale data. syncTime and
 * syncLanguage send updates whose callbacks only log, and SystemInfoReceiver also calls them.
 * TaskX wraps a blocking DeviceInfoRequest in the AbsWaitTask pattern.
 */
package com.vivo.health.devices.watch.deviceinfo;

import android.os.Build;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.devices.watch.bind.BindLogger;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;

import java.util.Locale;

/**
 * <pre>
 * 〈与设备交换设备信息模块〉
 *
 * 业务流程
 * 1、监听设备连入，并启动与手机数据同步操作
 * 2、向设备同步手机信息 (系统版本等)
 *</pre>
 */
public class DeviceInfoModule extends BaseDeviceModule {
    private static DeviceInfoModule instance = new DeviceInfoModule();

    public static DeviceInfoModule getInstance() {
        return instance;
    }

    private DeviceInfoModule() {

    }

    /**
     * Sent to the watch as app_version; it stays 0 until setAppVersion is called.
     */
    private int appVersion;

    @Override
    public void onInit() {
        super.onInit();

        // 注册设备侧主动上报消息(App接收)
        MessageRegister.register(25, CommandId.DeviceInfo.deviceInfoResCmd2, WatchFirstSyncResp.class);
        // Command 1 maps to PhoneInfoRequest, the message that onRcvdMessage answers.
        MessageRegister.register(25, 1, PhoneInfoRequest.class);
        MessageRegister.register(25, CommandId.DeviceInfo.deviceInfoResCmd1, PhoneInfoResponse.class);
        MessageRegister.register(25, CommandId.DeviceInfo.deviceInfoResCmd4, WatchNormalSyncResp.class);
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        final String language = Locale.getDefault().getLanguage();
        BindLogger.i("onConnected synctLanguage:" + language);
        syncLanguage(language);
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService service) {
        super.onSyncDataFromDevice2Phone(service);

    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message msg) {
        super.onRcvdMessage(service, msg);

        // Only command 1 gets a reply; every other message reaches only the base class.
        if (msg.getCommandId() == 1) {
            PhoneInfoResponse response = new PhoneInfoResponse();
            response.code = 0;
            IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
            AccountInfo accountInfo = accountService.getAccountInfo();
            // Without account info, age, gender, height and weight keep their default of 0.
            if (accountInfo != null) {
                response.age = accountInfo.age;
                response.gender = accountInfo.gender;
                response.height = accountInfo.height;
                response.weight = accountInfo.weight;
            }
            response.app_version = appVersion;
            response.os_type = 1;
            response.os_version = Build.VERSION.SDK_INT;
            // Seconds since the epoch cut to int, the same as DeviceInfoRequest.getSyncTime.
            response.timestamp = (int) (System.currentTimeMillis() / 1000);
            int timezone = WatchBindManager.getGmtTimeZone();
            response.timezone = timezone;
            response.language = WatchBindManager.getLocaleLanguage();

            Log.d("DeviceInfoModule", Locale.getDefault().toString());
            Log.d("DeviceInfoModule", Locale.getDefault().getLanguage());
            service.sendMessage(response, null);
        }

    }

    /**
     * Sends a DeviceInfoRequest synchronously and reports the outcome through finish.
     */
    static class TaskX extends AbsWaitTask {
        private IDeviceModuleService service;

        protected TaskX() {
            // A zero timeout still works because onAction calls finish before it returns, so the
            // latch is already released when awaitLatch(0) checks it. The same zero is passed to
            // sendSync.
            super(0L);
            service = DeviceModuleService.getInstance();
        }

        @Override
        public void onAction() {
            DeviceInfoRequest request = new DeviceInfoRequest();
            Result result = service.sendSync(request, timeoutMs);
            // Any non-zero result code counts as a failure.
            if (result.code != 0) {
                Log.w("DeviceInfoModule", "send message fail. message:" + request);
                finish(false);
                return;
            }
            Log.i("DeviceInfoModule", "response:" + result.response);
            finish(true);
        }

    }

    /**
     * Sends the current time, GMT zone and capability bits, which the request's constructor fills,
     * with a 10-second timeout; the outcome is only logged.
     */
    public void syncTime() {
        BindLogger.i("syncTime");
        DeviceInfoRequest request = new DeviceInfoRequest();
        request.setTimeoutMs(10 * 1000)   ;
        DeviceModuleService.getInstance().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                BindLogger.i("syncTime onResponse");
            }

            @Override
            public void onError(int i) {
                BindLogger.e("syncTime onError:" + i);

            }
        });
    }

    /**
     * Pushes the given language as a code. The response code and any error are only logged and
     * never retried.
     */
    public void syncLanguage(String language) {
        BindLogger.i("synctLanguage:" + language);
        final int languageId = languageToCode(language);

        SyncInfoSetLanguageRequest request = new SyncInfoSetLanguageRequest();
        request.language = languageId;
        DeviceModuleService.getInstance().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                BindLogger.i("synctLanguage:" + response.code);
                return;
            }

            @Override
            public void onError(int i) {
                BindLogger.i("synctLanguage onError:" + i);
            }
        });
    }

    /**
     * Returns 0 for "zh" and 2 for everything else, so "en" and "fr" both give 2. A null language
     * throws NullPointerException.
     */
    public int languageToCode(String language) {
        // zh
        if (language.equals("zh")) {
            return 0;
        } else if (language.equals("en")) { // en
            return 2;
        } else { // other
            return 2;
        }
    }

    /** Registers the device-info messages of business 25, as onInit does. */
    public static void registerDeviceInfoMessage() {
        MessageRegister.register(25, CommandId.DeviceInfo.deviceInfoResCmd2, WatchFirstSyncResp.class);
        MessageRegister.register(25, 1, PhoneInfoRequest.class);
        MessageRegister.register(25, CommandId.DeviceInfo.deviceInfoResCmd1, PhoneInfoResponse.class);
        MessageRegister.register(25, CommandId.DeviceInfo.deviceInfoResCmd4, WatchNormalSyncResp.class);
    }
}
