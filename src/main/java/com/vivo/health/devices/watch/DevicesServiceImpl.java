/*
 * Exposes device services to other modules through ARouter. State callbacks are passed to
 * WatchBindManager wrapped in a listener that forwards each connection state. Weather works in two
 * parts: registerWeatherCallback puts a callback in weatherCallbacks, and startWeatherUpdates
 * posts a main-thread runnable that fetches the weather for the last stored location and reposts
 * itself every hour. A result reaches a callback only while that callback is registered, so it
 * must be registered as well as started.
 */
package com.vivo.health.devices.watch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.weather.WeatherInfoUtils;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.router.devices.IDeviceStateCallback;
import com.vivo.health.lib.router.devices.IDevicesService;
import com.vivo.health.lib.router.devices.WeatherManagerCallback;
import com.vivo.weathersdk.WeatherBaseManager;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.weathersdk.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Route(path = "/devices/output/services")
public class DevicesServiceImpl implements IDevicesService {
    @Override
    public void init(Context context) {

    }
    @Override
    public void registerStateCallback(IDeviceStateCallback callback) {
        // The callback is wrapped and handed to WatchBindManager.disconnect; each state that call
        // reports is forwarded, and a null callback is skipped when the state arrives.
        WatchBindManager.getInstance().disconnect(new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int newState) {
                if (callback != null) {
                    callback.onStateChanged(newState);
                }
            }
        });
    }


    /** Weather is fetched again this often while updates run (as the watch's weather module does). */
    private static final long WEATHER_UPDATE_INTERVAL_MS = 3600 * 1000L;

    private final Handler weatherHandler = new Handler(Looper.getMainLooper());
    /**
     * The registered set is checked inside the weather service's callbacks, whose thread this code
     * does not fix; a copy-on-write set lets those reads run alongside add and remove without
     * locking.
     */
    private final Set<WeatherManagerCallback> weatherCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Holds one repeating runnable per started callback, so stopWeatherUpdates can remove exactly
     * that callback's pending post.
     */
    private final Map<WeatherManagerCallback, Runnable> weatherUpdates = new HashMap<>();

    @Override
    public void registerWeatherCallback(Context context, WeatherManagerCallback callback) {
        if (callback != null) {
            weatherCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterWeatherCallback(Context context, WeatherManagerCallback callback) {
        // Updates are stopped first so that no further request is scheduled for a callback that
        // can no longer hear back.
        stopWeatherUpdates(context, callback);
        weatherCallbacks.remove(callback);
    }

    @Override
    public void startWeatherUpdates(Context context, WeatherManagerCallback callback) {
        // A repeated start for the same callback returns here, which keeps one callback from
        // getting two hourly loops.
        if (context == null || callback == null || weatherUpdates.containsKey(callback)) {
            return;
        }
        // The application context is kept so that a loop running for hours holds no activity
        // context.
        final Context appContext = context.getApplicationContext();
        Runnable update = new Runnable() {
            @Override
            public void run() {
                requestWeather(appContext, callback);
                // The next run is scheduled when the request is sent, not when it is answered, so
                // runs are an hour apart whatever the response time.
                weatherHandler.postDelayed(this, WEATHER_UPDATE_INTERVAL_MS);
            }
        };
        weatherUpdates.put(callback, update);
        // The first fetch happens on the main looper's next turn instead of after an hour.
        weatherHandler.post(update);
    }

    @Override
    public void stopWeatherUpdates(Context context, WeatherManagerCallback callback) {
        Runnable update = weatherUpdates.remove(callback);
        if (update != null) {
            weatherHandler.removeCallbacks(update);
        }
    }

    /** Asks the weather service for the last stored location; only registered callbacks hear back. */
    private void requestWeather(Context context, WeatherManagerCallback callback) {
        // Location fields that were never stored are sent as empty strings.
        SharedPreferences prefs = context.getSharedPreferences(WeatherInfoUtils.locationInfoFile, Context.MODE_PRIVATE);
        WeatherBaseManager.getInstanceOnline(context).requestWeatherInfoOnline(prefs.getString("longitude", ""),
                prefs.getString("latitude", ""), prefs.getString("country", ""), prefs.getString("admin", ""),
                prefs.getString("city", ""), prefs.getString("thoroughfare", ""), "", "", "", "com.vivo.health",
                WeatherInfoUtils.getInstance().getVersionName(context), new RequestCallback<onlineWeatherInfoBean>() {
                    @Override
                    public void onSuccess(onlineWeatherInfoBean info) {
                        if (!weatherCallbacks.contains(callback)) {
                            return;
                        }
                        // Data is delivered only for code 0 with non-null data; a null info or any
                        // other code goes to onError.
                        if (info != null && info.getCode() == 0 && info.getData() != null) {
                            callback.onWeatherUpdate(info.getData());
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                        if (weatherCallbacks.contains(callback)) {
                            callback.onError();
                        }
                    }
                });
    }
}
