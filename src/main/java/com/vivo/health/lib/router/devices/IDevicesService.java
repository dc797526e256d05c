package com.vivo.health.lib.router.devices;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.framework.CommonInit;

/**
 * 手表连接状态相关的服务
 */
public interface IDevicesService extends IProvider {

    /**
     * 注册手表连接状态回调
     * @param callback
     */
    void registerStateCallback(IDeviceStateCallback callback);


    /** Registers a receiver of weather data for the screen of this context. */
    void registerWeatherCallback(Context context, WeatherManagerCallback callback);

    void unregisterWeatherCallback(Context context, WeatherManagerCallback callback);

    /** Fetches the weather now and then periodically for the callback, until stopWeatherUpdates. */
    void startWeatherUpdates(Context context, WeatherManagerCallback callback);

    void stopWeatherUpdates(Context context, WeatherManagerCallback callback);

    /**
     * The heart rate (bpm) the user set as too high during exercise in the watch's heart rate
     * settings (kept in "health_heart_rate" under "dangerous_heart_rate"); Integer.MAX_VALUE while
     * none is set.
     */
    default int getDangerousHeartRate() {
        int heartRate = CommonInit.INSTANCE.getApplication()
                .getSharedPreferences("health_heart_rate", Context.MODE_PRIVATE).getInt("dangerous_heart_rate", 0);
        return heartRate > 0 ? heartRate : Integer.MAX_VALUE;
    }
}
