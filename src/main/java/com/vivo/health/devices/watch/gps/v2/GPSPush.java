/*
 * Base class for pushing phone location to a watch. Subclasses supply the four abstract callbacks.
 * startLocation2 drives the flow: it runs checkLocationAvailability first, which does the cached
 * config checks and then the location, permission and notification checks. Only on a zero result
 * does it call initLocationClient. A successful init creates one AMap client, binds a foreground
 * service, restarts locating, arms a repeating wakeup alarm that re-kicks the client, calls
 * resetTimeOut and may start a step-rate watcher. stopLocation tears all of this down and clears
 * the cached config result, so the next start rechecks everything. All fields are public and
 * shared with subclasses.
 */
package com.vivo.health.devices.watch.gps.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.romwrapper.RomAdapter;
import com.vivo.framework.utils.DeviceMMKV;
import com.vivo.framework.utils.GpsUtil;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.NotificationUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.LogUtil;
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr;
import com.vivo.health.devices.watch.gps.FGService;
import com.vivo.health.devices.watch.gps.StepRateWatcher;
import com.vivo.health.utils.SystemUtils;
import com.vivo.health.utils.log.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public abstract class GPSPush implements IGpsPush {

    /**
     * Null until initLocationClient succeeds and null again after stopLocation. Its presence is
     * the guard that makes initLocationClient return early on repeated starts.
     */
    public AMapLocationClient locationClient;
    /**
     * Non-null while the repeating alarm is armed. It is the only guard startAlarm checks, and
     * stopAlarm clears it.
     */
    public AlarmManager alarmManager;
    public Intent alarmIntent;
    public PendingIntent alarmPendingIntent;
    /**
     * Registered in startAlarm but released only by unregisterAlarmReceiver, separately from
     * cancelling the alarm.
     */
    public BroadcastReceiver alarmReceiver;
    /**
     * Non-null while bound to FGService. startFgService binds only when it is null, and
     * stopFgService unbinds and clears it.
     */
    public volatile ServiceConnection fgServiceConnection;
    /**
     * Set by subclass resetTimeOut overrides. stopLocation disposes it if it is still pending.
     */
    public Disposable timeoutDisposable;
    /**
     * Refreshed from the permission system on every checkLocationAvailability call.
     */
    public boolean hasFineLocation; //是否有高精度定位权限
    public boolean notificationsEnabled = true; //通知是否开启
    /**
     * The notification state is read from the system only while this flag is false. stopLocation
     * clears it, so the next session reads it again.
     */
    public boolean notificationsChecked = false;
    public StepRateWatcher stepRateWatcher;

    /**
     * One listener instance is kept so that stopLocation unregisters exactly the object that was
     * registered. It forwards every fix to the subclass.
     */
    public final AMapLocationListener locationListener = this::onLocationChanged;
    /**
     * Null means the config check has not run this session. Once it is set,
     * checkPhoneLocationConfig returns errorReasonCode without rechecking.
     */
    public WatchGPSConfigBean gpsConfig = null;
    /**
     * Cached result of checkPhoneLocationConfig: 0 allows phone location, while 2, 3 and 4
     * identify which config check failed.
     */
    public int errorReasonCode = 0;

    public abstract void onLocationFailed(int errorReason);
    public abstract void onLocationStart();
    public abstract void onLocationChanged(@NonNull AMapLocation aMapLocation);
    public abstract void onDataRequest();

    /**
     * Static accessor used by the alarm receiver; the value may already have been cleared by
     * stopLocation.
     */
    public static AMapLocationClient getLocationClient(GPSPush push) {
        return push.locationClient;
    }

    @NonNull
    public static AMapLocationClientOption createDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setHttpTimeOut(10000L); // 10 seconds
        option.setInterval(2000L); // 2 seconds interval
        option.setNeedAddress(false); // no need for address

        return option;
    }

    @NonNull
    public static AMapLocationClientOption createOption(@NonNull DeviceLocationOption option) {
        AMapLocationClientOption option1 = new AMapLocationClientOption();
        option1.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        option1.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option1.setHttpTimeOut(option.getTimeoutMs());
        option1.setInterval(option.getIntervalMs());
        option1.setNeedAddress(false); // no need for address

        return option1;
    }

    public String getLogTag() {
        return "GPSModule-GPSPush";
    }

    /**
     * Returns true without doing anything when a client already exists, so repeated starts don't
     * duplicate alarms or bindings. Returns false only if building or configuring the client
     * throws, which leaves locationClient null.
     */
    public final boolean initLocationClient(@Nullable DeviceLocationOption option,@Nullable  StepRateWatcher.StepRateListener callback) {
        if (locationClient != null) {
            return true;
        }

        LogUtils.d(getLogTag(),"initLocationClient");
        // Privacy display and consent are reported to the AMap SDK before any client is
        // constructed. A constructor exception is caught below and turned into a false result.
        AMapLocationClient.updatePrivacyShow(CommonInit.application, true, true);
        AMapLocationClient.updatePrivacyAgree(CommonInit.application, true);
        if (option == null) {
            try {
                locationClient = new AMapLocationClient(CommonInit.application);
                AMapLocationClientOption clientOption = createDefaultOption();

                locationClient.setLocationOption(clientOption);
                locationClient.setLocationListener(locationListener);
            } catch (Exception e) {
                LogUtils.e(getLogTag(), e.getMessage());
                locationClient = null;
                return false;
            }
        } else {
            try {
                locationClient = new AMapLocationClient(CommonInit.application);
                AMapLocationClientOption clientOption = createOption(option);

                locationClient.setLocationOption(clientOption);
                locationClient.setLocationListener(locationListener);
            } catch (Exception e) {
                LogUtils.e(getLogTag(), e.getMessage());
                locationClient = null;
                return false;
            }
        }

        // The steps below run in order: bind the foreground service, stop and start locating so a
        // fresh request begins, arm the alarm, then start the timeout.
        if (locationClient != null) {
            startFgService();

            locationClient.stopLocation();
            locationClient.startLocation();

            startAlarm();
            resetTimeOut();

            // The step watcher runs only with activity-recognition permission. Without it,
            // stepRateWatcher stays null after a stop and callback is not used.
            if (PermissionsHelper.isPermissionGranted(CommonInit.application, Manifest.permission.ACTIVITY_RECOGNITION)) {
                if (stepRateWatcher == null) {
                    stepRateWatcher = new StepRateWatcher(CommonInit.application);
                }
                // An existing watcher is reused and restarted with the new callback.
                stepRateWatcher.startWatch(callback);
            }
        }
        return true;
    }

    public boolean isLocationClientCreated() {
        return locationClient != null;
    }

    //首次检测GPS配置，之后持续使用其检测结果
    //检测项按顺序进行设置，即如果从前面检测中已失败，则后面的检测直接忽略。
    public final synchronized int checkPhoneLocationConfig() {
        //先检测总开关，如果关闭直接返回,单项开关，有问题直接返回。
        //第一次
        if (gpsConfig == null) {
            // The config is a JSON string read from device storage under a fixed key. An empty
            // value returns 0 and caches an empty, switched-off config, so later calls skip all
            // checks.
            String configString = DeviceMMKV.getString("key_sport_gps_location_use_v2","");
            LogUtils.d("GPSModule-GPSPush", "isCanUsePhoneLocation,configString:" + configString);
            if (TextUtils.isEmpty(configString)) {
                gpsConfig = new WatchGPSConfigBean(false,new ArrayList<>(),null);

                errorReasonCode = 0;
                return errorReasonCode;
            }

            // Checks run in this order and the first decisive one returns: product support, vivo
            // phone (else 4), total switch, per-device switch (0 when off), series check (2), then
            // MTK whitelist (3). Example: total switch on, an entry whose pid matches the
            // connected device with its switch on, not the series, CPU maker "MTK" and a product
            // name containing a whitelist entry gives 0.
            if (WatchProductBusinessMgr.INSTANCE.getCurrentProcessor().getConfig().isGpsConfigSupported()) {
                if (SystemUtils.isVivoPhone()) {
                    try {
                        gpsConfig = GsonTool.fromJson(configString, WatchGPSConfigBean.class);
                        LogUtils.d("GPSModule-GPSPush", "isCanUsePhoneLocation:" + gpsConfig);

                        // When the parsed config is null or its total switch is off, this block is
                        // skipped and control reaches the final 0 below, with the parsed config
                        // cached.
                        if (gpsConfig != null && gpsConfig.getTotalSwitch()) {
                            //单项开关检测
                            ArrayList<SingleWatchGPSConfigBean> singleConfigList = gpsConfig.getSingleWatchGPSConfigs();
                            SingleWatchGPSConfigBean model = null;
                            boolean singleSwitch = false;
                            if (!Utils.isEmpty(singleConfigList)) {
                                // Takes the first entry whose pid equals the connected device's
                                // productId. With no connected device or no match, singleSwitch
                                // stays false.
                                for (SingleWatchGPSConfigBean configBean : singleConfigList) {
                                    if (OnlineDeviceManager.getDeviceInfo() != null
                                            && configBean.getPid() == OnlineDeviceManager.getDeviceInfo().productId) {
                                        model = configBean;
                                        singleSwitch = model.getSwitch();
                                        break;
                                    }
                                }
                            }
                            LogUtils.d("GPSModule-GPSPush", "singleSwitch:" + singleSwitch);
                            // A missing or disabled per-device entry returns 0 here, so model is
                            // non-null in every later step.
                            if (!singleSwitch) {
                                errorReasonCode = 0;
                                return errorReasonCode;
                            }

                            //YSeries检测
                            boolean isXSeries = Utils.isYSeries();
                            LogUtils.d("GPSModule-GPSPush", "isLocationClientReady,isYSeries:" + isXSeries);
                            if (isXSeries) {
                                errorReasonCode = 2;
                                return errorReasonCode;
                            }

                            //MTK检测
                            String mf = Utils.getVivoCpuManufactor();
                            LogUtils.d("GPSModule-GPSPush", "isLocationClientReady,mf:" + mf);
                            // Only an exact "MTK" maker string counts as MTK.
                            boolean isMtk = !TextUtils.isEmpty(mf) && TextUtils.equals(mf, "MTK");

                            if (SystemUtils.isVivoPhone() && isMtk) {
                                String internalName = Utils.getProduct();
                                LogUtils.d("GPSModule-GPSPush", "internal name:" + internalName);

                                // The device entry's whitelist is used when it is non-empty; the
                                // global whitelist is used only when the entry's list is empty.
                                ArrayList<String> whiteList = new ArrayList<>();
                                if (!Utils.isEmpty(model.getWhiteList())) {
                                    whiteList.addAll(model.getWhiteList());
                                }
                                if (Utils.isEmpty(model.getWhiteList()) && !Utils.isEmpty(gpsConfig.getWhiteList())) {
                                    whiteList.addAll(gpsConfig.getWhiteList());
                                }
                                //白名单为空，不能使用
                                if (TextUtils.isEmpty(internalName) || Utils.isEmpty(whiteList)) {
                                    errorReasonCode = 3;
                                    return errorReasonCode;
                                }
                                // Matching is by substring, so entry "ab" accepts product name
                                // "xabc". Empty entries are skipped because an empty string is
                                // contained in every name.
                                for (String internalNameBean : whiteList) {
                                    if (!TextUtils.isEmpty(internalNameBean)
                                            && internalName.contains(internalNameBean)) {
                                        errorReasonCode = 0;
                                        return errorReasonCode;
                                    }
                                }
                                errorReasonCode = 3;
                                return errorReasonCode;
                            } else {
                                errorReasonCode = 0;
                                return errorReasonCode;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or checking caches an empty config and
                        // returns 0, allowing phone location.
                        LogUtils.e("GPSModule-GPSPush", "isCanUsePhoneLocation:" + e.getMessage());
                        gpsConfig = new WatchGPSConfigBean(false,new ArrayList<>(),null);
                        errorReasonCode = 0;
                        return errorReasonCode;
                    }
                } else {
                    // A non-vivo phone gets 4 with the empty config cached, so the result stays 4
                    // until stopLocation clears it.
                    gpsConfig = new WatchGPSConfigBean(false,new ArrayList<>(),null);
                    errorReasonCode = 4;
                    return errorReasonCode;
                }
            } else {
                //不支持gps config时，不进行判断和校验，默认使用
                gpsConfig = new WatchGPSConfigBean(false,new ArrayList<>(),null);
                errorReasonCode = 0;
                return errorReasonCode;
            }

            errorReasonCode = 0;
            return errorReasonCode;
        }
        // Later calls in the same session return the cached code until stopLocation resets
        // gpsConfig and errorReasonCode.
        return errorReasonCode;
    }

    /**
     * Returns 0 when phone location can be used, and the config code (2, 3 or 4) when the config
     * rejects it. Returns 1 for a failing location code, missing fine-location permission or, in
     * the -2 case, disabled notifications.
     */
    public final int checkLocationAvailability() {
        //配置检测,配置异常，不允许使用手机定位，直接返回
        int errorReason = checkPhoneLocationConfig();
        LogUtils.d("GPSModule-GPSPush", "isCanUsePhoneLocation errorReason:" + errorReason);
        if (errorReason != 0) {
            LogUtils.d("GPSModule-GPSPush", "can not use phone location");
            return errorReason;
        }

        LogUtils.d("GPSModule-GPSPush", "can use phone location");

        // Only codes 0 and -2 from GpsUtil can pass the test below; any other value returns 1.
        errorReason = GpsUtil.getLocationCodeWithoutNet();
        if (!notificationsChecked) {
            notificationsEnabled = NotificationUtils.areNotificationsEnabled(CommonInit.application);
            notificationsChecked = true;
            LogUtils.d(getLogTag(),"rcvd gps data request,init areNotificationsEnabled:" + notificationsEnabled + ",hasFineLocation:" + hasFineLocation);
        }

        // Fine-location permission is rechecked on every call, unlike notifications.
        hasFineLocation = PermissionsHelper.isPermissionGranted(CommonInit.application, Manifest.permission.ACCESS_FINE_LOCATION);

        //定位码为-2时，需通知和精确定位权限都有才表示正常；
        //否则需定位码为0且有精确定位权限
        if (errorReason == -2) {
            // Code -2 needs both fine location and notifications; code 0 needs only fine location.
            // For example, -2 with notifications off returns 1, while 0 with notifications off
            // still returns 0.
            if (!hasFineLocation || !notificationsEnabled)
                return 1;
        } else if (errorReason != 0 || !hasFineLocation)
            return 1;
        return 0;
    }

    /**
     * Each failure reaches onLocationFailed once, with the availability code, or with 1 when the
     * client can't be created. onLocationStart also runs when a client already existed, because
     * initLocationClient then returns true.
     */
    public void startLocation2(DeviceLocationOption option, StepRateWatcher.StepRateListener callback) {
        int errorReason = checkLocationAvailability();
        LogUtils.d("GPSModule-GPSPush", "[startLocation,errorReason:" + errorReason + "]");
        if (errorReason != 0) {
            LogUtils.e(getLogTag(), "[startLocation isLocationClientReady fail!!!]");
            onLocationFailed(errorReason);
            return;
        }

        boolean isSuccess = initLocationClient(option, callback);
        if (isSuccess) {
            onLocationStart();
        } else {
            LogUtils.e(getLogTag(), "[startLocation fail!!!]");
            onLocationFailed(1);
        }
    }

    /**
     * Can run with nothing started, since each step checks its own field. Resetting
     * notificationsChecked, gpsConfig and errorReasonCode makes the next start reread
     * notifications and config.
     */
    public synchronized void stopLocation() {
        LogUtils.d(getLogTag(), "<----stopLocation ---->");

        if (locationClient != null) {
            // The listener is unregistered first so that no further fixes reach the subclass
            // during teardown.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient.stopLocation();
            locationClient = null;
        }

        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        stopAlarm();
        stopFgService();

        stopStepRateWatcher();
        unregisterAlarmReceiver();
        notificationsChecked = false;

        gpsConfig = null;
        errorReasonCode = 0;
    }

    /**
     * Truncates milliseconds to whole seconds for the watch; for example, 12,345 ms gives 12. The
     * result is cast to a 32-bit int.
     */
    public static int getWatchTypeTime(long time) {
        //毫秒转换为秒
        return (int) (time / 1000);
    }

    /**
     * Only logs here; PassiveGPSPush overrides it to schedule a 60-second shutdown.
     */
    public synchronized void resetTimeOut() {
        LogUtils.d("GPSModule-GPSPush", "resetTimeOut");
    }


    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public  void startAlarm() {
        if (alarmManager != null) {
            return;
        }

        LogUtils.d("GPSModule-GPSPush", "startAlarm");
        alarmIntent = new Intent();
        alarmIntent.setAction(String.valueOf("com.vivo.health.watch.LOCATION"));
        // stopAlarm cancels the alarm through this stored PendingIntent, so it must not be
        // replaced while the alarm is armed.
        alarmPendingIntent = PendingIntent.getBroadcast(BaseApplication.getInstance(), 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE);

        alarmReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                LogUtils.d("GPSModule-GPSPush", "action:" + intent.getAction());
                if ("com.vivo.health.watch.LOCATION".equals(intent.getAction())) {
                    // The client is read through the accessor on each broadcast, since
                    // stopLocation may have cleared it.
                    if (getLocationClient(GPSPush.this) != null)
                        getLocationClient(GPSPush.this).startLocation();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.health.watch.LOCATION");
        RomAdapter.registerReceiver(BaseApplication.getInstance(), alarmReceiver, intentFilter);

        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2000, 60 * 1000, alarmPendingIntent);
    }


    /**
     * Cancels the repeating alarm but leaves the receiver registered; unregisterAlarmReceiver must
     * also run, as it does in stopLocation.
     */
    public  void stopAlarm() {
        if (alarmManager != null) {
            LogUtils.d(getLogTag(), "stopAlarm");
            alarmManager.cancel(alarmPendingIntent);
        }
        alarmManager = null;
    }


    /**
     * BIND_AUTO_CREATE creates FGService if needed and keeps it running while it is bound; the
     * connection callbacks only log. If binding throws, the error is logged and the connection
     * stays set.
     */
    public void startFgService() {
        LogUtils.d("GPSModule-GPSPush", "startFgService");
        if (fgServiceConnection == null) {
            fgServiceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.d("GPSModule-GPSPush", "FGService onServiceConnected");
                }

                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.d("GPSModule-GPSPush", "FGService onServiceDisconnected");
                }
            };
            try {
                Intent intent = new Intent(BaseApplication.getInstance(), FGService.class);
                CommonInit.application.bindService(intent, fgServiceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                LogUtils.d("GPSModule-GPSPush", e.getMessage());
            }
        }
    }


    public void stopFgService() {
        LogUtils.d(getLogTag(), "stopFgService");
        if (fgServiceConnection != null) {
            try {
                // Unbind exceptions are ignored so that the connection is still cleared.
                CommonInit.application.unbindService(fgServiceConnection);
            } catch (Exception e) {
            }
            fgServiceConnection = null;
            LogUtils.d("GPSModule-GPSPush", "stopFgService succeeded");
        }
    }


    public void unregisterAlarmReceiver() {
        LogUtil.d("GPSModule-GPSPush", "unregisterReceiver. alarmReceiver:" + alarmReceiver);
        if (alarmReceiver != null) {
            RomAdapter.unregisterReceiver(BaseApplication.getInstance(), alarmReceiver);
            alarmReceiver = null;
        }

    }

    /**
     * Stops the watcher if one exists and always drops the reference, so the next init builds a
     * new one.
     */
    public void stopStepRateWatcher() {
        LogUtils.d(getLogTag(), "<--- stopStepRateWatcher -->");
        if (stepRateWatcher != null) {
            stepRateWatcher.stopWatch();
        }

        stepRateWatcher = null;
    }
}
