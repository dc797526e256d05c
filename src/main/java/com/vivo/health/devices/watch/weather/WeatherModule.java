/*
 * Keeps a connected watch supplied with weather and refreshes it on a timer. On connection it
 * syncs weather online, arms an exact alarm from the stored day or night interval, fetches new
 * intervals from the server and registers a receiver for the alarm broadcast. On disconnection it
 * cancels the alarm and unregisters the receiver. A watch request with command 0x04 starts an
 * online lookup from the cached location, and the result is sent back as a response message. Each
 * alarm reaches the handler through WeatherUpdataReceiver, which refreshes the location, syncs one
 * second later and re-arms the alarm, so the timer keeps running until disconnection.
 */
package com.vivo.health.devices.watch.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.api.DevicesApiService;
import com.vivo.health.devices.watch.weather.ble.model.WeatherGetFromWatchRequest;
import com.vivo.health.devices.watch.weather.ble.model.WeatherGetFromWatchResponse;
import com.vivo.weathersdk.IWeatherOnlineBase;
import com.vivo.weathersdk.WeatherBaseManager;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.weathersdk.net.RequestCallback;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 天气模块
 */
public class WeatherModule extends BaseDeviceModule {
    /**
     * SharedPreferences file that holds the last update time and the day and night intervals; the
     * intervals are stored in hours as floats and only turned into milliseconds when an alarm is
     * set.
     */
    private final String preferencesName = "update_weather_info";
    private final String lastUpdateTimeKey = "last_update_time";
    private final String dayUpdateTimeKey = "day_update_time";
    private final String nightUpdateTimeKey = "night_update_time";
    private final int updateIntervalMillis = 3600 * 1000;
    private Context context;

    public WeatherModule(Context context) {
        this.context = context;
    }

    @Override
    public void onInit() {
        LogUtils.i("WeatherModule", "init");
        // Only the location is requested here; nothing is synced to a watch until a connection
        // arrives.
        WeatherInfoUtils.getInstance().requestLocation(context.getApplicationContext());
    }

    private void syncUpdateTimes() {
        fetchUpdateTimes();
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo info) {
        LogUtils.i("WeatherModule", "onConnect");
        // scheduleUpdate returns true on every call, so the online sync below runs on each
        // connection; it also records the time and arms the first alarm.
        boolean shouldSync = scheduleUpdate();
        if (shouldSync) {
            WeatherLogic weatherLogic = new WeatherLogic(context.getApplicationContext(), new Handler());
            WeatherInfoUtils.getInstance().syncWeatherOnline(context.getApplicationContext(), weatherLogic, true);
        }
        // The intervals are fetched and saved asynchronously, so the alarm armed above still uses
        // the previously stored or default interval; new values apply from the next reschedule.
        syncUpdateTimes();
        // The receiver must be registered for the alarm broadcast to become a sync; it is removed
        // again in onDisconnected.
        registerUpdateReceiver();
    }

    @Override
    public void onDisconnected(IDeviceModuleService iDeviceModuleService, int i) {
        LogUtils.i("WeatherModule", "onDisconnected");
        // Both steps together stop the refresh loop: the alarm is dropped, and the receiver that
        // would turn a broadcast into a sync is removed.
        cancelAlarm();
        unregisterUpdateReceiver();
    }

    @Override
    public void onRcvdMessage(final IDeviceModuleService service, com.vivo.health.lib.ble.api.message.Message message) {
        super.onRcvdMessage(service, message);
        // Only command 0x04 carried as a WeatherGetFromWatchRequest is answered; every other
        // message is only passed to the base class above.
        if (message.getCommandId() == 0x04 && message instanceof WeatherGetFromWatchRequest) {
            /* 获取到天气数据的回调 */
            IWeatherOnlineBase mWeatherManager = WeatherBaseManager.getInstanceOnline(context);
            final RequestCallback mPresentRequestCallback = new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    onWeatherLoaded((onlineWeatherInfoBean) o);
                }

                public void onWeatherLoaded(onlineWeatherInfoBean weatherBean) {
                    // A null bean, a nonzero code or missing data sends nothing, so the watch gets
                    // no reply and the alarm is not re-armed from here; SDK errors below are only
                    // logged with the same result.
                    if (weatherBean != null && weatherBean.getCode() == 0 && weatherBean.getData() != null) {
                        WeatherGetFromWatchResponse weatherGetFromWatchResponse = WeatherInfoUtils.getInstance().buildWatchResponse(weatherBean, context);
                        service.sendMessage(weatherGetFromWatchResponse, null);
                        LogUtils.i("WeatherModule", "weatherGetFromWatchResponse" + weatherGetFromWatchResponse.toString());
                        // A successful reply restarts the timer, so the next alarm comes a full
                        // interval after this answer rather than after the earlier schedule.
                        rescheduleUpdate();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    LogUtils.d("WeatherModule", "onError:" + error);
                }
            };
            /* 获取天气数据请求的回调 */
            LogUtils.i("WeatherModule", "weatherGetFromWatchResponse getdata");
            String latitude;
            String longitude;
            String country;
            String city;
            String admin;
            String thoroughfare;
            String subLocality;
            String subThoroughfare;
            String feature;
            String packageName;
            String versionName;
            // Location comes from values cached by WeatherInfoUtils; any missing key yields an
            // empty string, and mode 0 is the private mode.
            SharedPreferences pref = context.getSharedPreferences(WeatherInfoUtils.locationInfoFile, 0);
            if (pref != null) {
                latitude = pref.getString("latitude", "");
                longitude = pref.getString("longitude", "");

                country = pref.getString("country", "");
                admin = pref.getString("admin", "");
                city = pref.getString("city", "");
                thoroughfare = pref.getString("thoroughfare", "");

                // The finer address parts are always sent blank.
                subLocality = "";
                subThoroughfare = "";
                feature = "";
                packageName = "com.vivo.health";
                versionName = WeatherInfoUtils.getInstance().getVersionName(context);
                // The SDK takes longitude before latitude; the result arrives in the callback
                // above.
                mWeatherManager.requestWeatherInfoOnline(longitude, latitude, country, admin, city, thoroughfare, subLocality, subThoroughfare, feature, packageName, versionName, mPresentRequestCallback);
            }
        }
    }

    public void fetchUpdateTimes() {
        // The config request runs on an IO thread and its result is delivered on the main thread.
        NetworkManager.getApiService(DevicesApiService.class).getWeatherConfig().compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResponseEntity response) {
                super.onSuccess(response);
                LogUtils.i("WeatherModule", "onSuccess:" + response.toString());
                // 解析数据
                Gson gson = new Gson();
                // The payload's text form is parsed with Gson into WeatherUpdataTime, whose
                // updateInterval list holds hours.
                WeatherUpdataTime interval = gson.fromJson(response.getData().toString(), WeatherUpdataTime.class);
                // At least two entries are needed: index 0 becomes the day interval and index 1
                // the night interval, so [1.5, 4] stores 1.5 and 4. A shorter or missing list
                // leaves the stored values untouched.
                if (null != interval && null != interval.getUpdateInterval() && interval.getUpdateInterval().size() >= 2) {
                    saveUpdateTimes(interval.getUpdateInterval().get(0).floatValue(), interval.getUpdateInterval().get(1).floatValue());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.i("WeatherModule", "onFailure : " + code);
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Records now as the last update time and arms the alarm one interval ahead; returns true on
     * every call.
     */
    public boolean scheduleUpdate() {
        saveLastUpdateTime(System.currentTimeMillis());
        if (isDaytime(System.currentTimeMillis())) {
            // The float hours are scaled before truncation: 1.0 gives 3,600,000 ms and 1.5 gives
            // 5,400,000 ms.
            setUpdateAlarm((long) (getDayUpdateTime() * 3600 * 1000L));
        } else {
            // With no stored night value, the default of 4.0 hours gives 14,400,000 ms.
            setUpdateAlarm((long) (getNightUpdateTime() * 3600 * 1000L));
        }
        return true;
    }

    /**
     * Same steps as scheduleUpdate but with no result; called after each successful watch reply
     * and each timed sync.
     */
    public void rescheduleUpdate() {
        saveLastUpdateTime(System.currentTimeMillis());
        if (isDaytime(System.currentTimeMillis())) {
            setUpdateAlarm((long) (getDayUpdateTime() * 3600 * 1000L));
        } else {
            setUpdateAlarm((long) (getNightUpdateTime() * 3600 * 1000L));
        }
    }

    private void saveUpdateTimes(float dayUpdateTime, float nightUpdateTime) {
        SharedPreferences millis = context.getSharedPreferences(preferencesName, 0);
        if (null != millis) {
            SharedPreferences.Editor editor = millis.edit();
            editor.putFloat(dayUpdateTimeKey, dayUpdateTime);
            editor.putFloat(nightUpdateTimeKey, nightUpdateTime);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
    }

    private float getDayUpdateTime() {
        SharedPreferences millis = context.getSharedPreferences(preferencesName, 0);
        if (null != millis) {
            // Falls back to 1.0 hour when no server value has been saved yet.
            return millis.getFloat(dayUpdateTimeKey, 1.0f);
        }
        return 1.0f;
    }

    private float getNightUpdateTime() {
        SharedPreferences millis = context.getSharedPreferences(preferencesName, 0);
        if (null != millis) {
            return millis.getFloat(nightUpdateTimeKey, 4.0f);
        }
        return 4.0f;
    }


    public void saveLastUpdateTime(long millis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, 0);
        if (null != sharedPreferences) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(lastUpdateTimeKey, millis);
            editor.apply();
        }
    }

    public void setUpdateAlarm(long synctime) {
        LogUtils.i("WeatherModule", "synctime : " + synctime);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The action, package and request code 0 must match the intent in cancelAlarm, or the
        // PendingIntent lookups would not refer to the same alarm.
        Intent intent = new Intent("com.vivo.health.updata.WeatherUpdataReceiver");
        intent.setPackage("com.vivo.health");
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent and builds a new one, so
        // only one weather alarm is pending at a time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (null != pendingIntent) {
            alarmManager.cancel(pendingIntent);
        }
        // RTC_WAKEUP with setExactAndAllowWhileIdle fires at wall-clock now plus synctime, even in
        // idle mode; with the default day interval that is one hour ahead.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + synctime, pendingIntent);
    }

    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.vivo.health.updata.WeatherUpdataReceiver");
        intent.setPackage("com.vivo.health");
        // FLAG_NO_CREATE returns null when no matching intent exists, so nothing is created just
        // to be cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (null != pendingIntent) {
            alarmManager.cancel(pendingIntent);
        }
    }

    private WeatherUpdataReceiver updateReceiver = null;

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.health.updata.WeatherUpdataReceiver");
        // An existing receiver object is reused; it is tied to this module's handler, which turns
        // its message into a sync.
        if (updateReceiver == null) {
            updateReceiver = new WeatherUpdataReceiver(handler);
        }
        context.getApplicationContext().registerReceiver(updateReceiver, intentFilter);
    }

    private void unregisterUpdateReceiver() {
        if (updateReceiver != null) {
            context.getApplicationContext().unregisterReceiver(updateReceiver);
            // Clearing the field lets the next connection build a fresh receiver and keeps a
            // second disconnect from unregistering twice.
            updateReceiver = null;
        }
    }

    private boolean isDaytime(long checkTime) {
        return true;
    }

    /**
     * new Handler() with no arguments binds to the looper of the thread that creates the module,
     * so messages are handled there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("WeatherModule", "msg : " + msg);
            switch (msg.what) {
                // Message 1 comes from the alarm receiver: it refreshes the location first, then
                // posts message 2 one second later to do the sync.
                case 1: {
                    WeatherInfoUtils.getInstance().requestLocation(context.getApplicationContext());
                    handler.sendEmptyMessageDelayed(2, 1000);
                    break;
                }
                case 2: {
                    WeatherLogic weatherLogic = new WeatherLogic(context.getApplicationContext(), new Handler());
                    WeatherInfoUtils.getInstance().syncWeather(context.getApplicationContext(), weatherLogic);
                    saveLastUpdateTime(System.currentTimeMillis());
                    // Re-arming the alarm keeps the periodic refresh going; without it each alarm
                    // would be the last.
                    rescheduleUpdate();
                    break;
                }
            }
        }
    };

    /**
     * Gson target for the server's weather config; the field name updateInterval must match the
     * JSON key.
     */
    class WeatherUpdataTime {
        public List<Float> getUpdateInterval() {
            return updateInterval;
        }

        public List<Float> updateInterval;

        @Override
        public String toString() {
            return "WeatherUpdataTime{" +
                    "updateInterval=" + updateInterval +
                    '}';
        }
    }
}
