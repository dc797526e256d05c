/*
 * Sends weather commands to the watch through WeatherBleHelper: switching the feature on or off,
 * setting the temperature unit, and pushing a full weather payload. Each method builds a request
 * and subscribes to the helper's Single on the io scheduler, with results delivered on the Android
 * main thread. Each subscription is handed to the inherited addDisposable as soon as it starts.
 * Results are only logged, so callers get no return value or error signal.
 */
package com.vivo.health.devices.watch.weather;

import android.content.Context;
import android.os.Handler;

import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.weather.ble.WeatherBleHelper;
import com.vivo.health.devices.watch.weather.ble.model.OpenWeatherRequest;
import com.vivo.health.devices.watch.weather.ble.model.OpenWeatherResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendRequest;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherUnitRequest;
import com.vivo.health.devices.watch.weather.ble.model.WeatherUnitResponse;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WeatherLogic extends BaseLogic {
    public WeatherLogic(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Wraps state in an OpenWeatherRequest and sends it; the method returns at once, and the
     * watch's response code is only logged.
     */
    public void openWeather(boolean state) {
        OpenWeatherRequest openWeatherRequest = new OpenWeatherRequest();
        openWeatherRequest.setState(state);
        WeatherBleHelper.openWeatherToDevice(openWeatherRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<OpenWeatherResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered in onSubscribe, before any result arrives, so the
                        // subscription is recorded even while the request is still pending.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(OpenWeatherResponse openWeatherResponse) {
                        logResponse(openWeatherResponse);
                    }

                    public void logResponse(OpenWeatherResponse openWeatherResponse){
                        LogUtils.d(TAG, "onSuccess: " + openWeatherResponse.getCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and nothing retries the request.
                        LogUtils.d(TAG, "onError: " + e);
                    }
                });
    }

    /**
     * Sends temperUnit as the unit index; this method does no range check, so the watch receives
     * whatever value the caller passes.
     */
    public void setWeatherUnit(short temperUnit){
        WeatherUnitRequest weatherUnitRequest = new WeatherUnitRequest();
        weatherUnitRequest.setIndex(temperUnit);
        WeatherBleHelper.weatherUnitToDevice(weatherUnitRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<WeatherUnitResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(WeatherUnitResponse weatherUnitResponse) {
                        logResponse(weatherUnitResponse);
                    }

                    public void logResponse(WeatherUnitResponse weatherUnitResponse){
                        LogUtils.d(TAG, "onSuccess: " + weatherUnitResponse.getCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError: " + e);
                    }
                });
    }


    /**
     * Pushes a prepared weather payload, such as the one WeatherInfoUtils.buildSendRequest
     * produces; syncWeatherOnline calls this from its success callback.
     */
    public void sendWeather(WeatherSendRequest weatherSendRequest){
        WeatherBleHelper.weatherSendToDevice(weatherSendRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<WeatherSendResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(WeatherSendResponse weatherSendResponse) {
                        // Only the response code is used; the rest of the response is ignored.
                        logResponse(weatherSendResponse);
                    }

                    public void logResponse(WeatherSendResponse weatherSendResponse){
                        LogUtils.d(TAG, "onSuccess: " + weatherSendResponse.getCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; nothing resends the payload, so the watch keeps
                        // its previous data until the next sync.
                        LogUtils.d(TAG, "onError: " + e);
                    }
                });
    }
}
