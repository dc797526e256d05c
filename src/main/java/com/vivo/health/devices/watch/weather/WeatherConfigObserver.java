/*
 * Logs the outcome of a weather configuration exchange with the watch as an RxJava SingleObserver,
 * registering its subscription with a WeatherLogic and logging the response code or the error.
 */
package com.vivo.health.devices.watch.weather;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.weather.ble.model.WeatherConfigResponse;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class WeatherConfigObserver implements SingleObserver<WeatherConfigResponse> {

    /**
     * Must be assigned before this observer is subscribed, because onSubscribe dereferences it.
     */
    WeatherLogic weatherLogic;
    @Override
    public void onSubscribe(Disposable d) {
        weatherLogic.addDisposable(d);
    }

    @Override
    public void onSuccess(WeatherConfigResponse WeatherConfigResponse) {
        logResponse(WeatherConfigResponse);
    }

    public void logResponse(WeatherConfigResponse response){
        LogUtils.d(WeatherLogic.TAG, "onSuccess: " + response.getCode());
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.d(WeatherLogic.TAG, "onError: " + e);
    }
}
