package com.vivo.health.lib.router.devices;

/**
 * Receives weather updates for the sport screen.
 */
public interface WeatherManagerCallback {

    /** New weather data (the weather service's data bean). */
    void onWeatherUpdate(Object data);

    void onError();
}
