package com.vivo.health.lib.router.devices;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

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
}
