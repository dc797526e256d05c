/*
 * Wraps each weather message sent to the watch in an RxJava Single and registers which message
 * class each weather command decodes into. Every public method takes a prebuilt Request and defers
 * the send into Single.create, so nothing is sent until a subscriber arrives. Its private partner
 * then passes the request to the device client obtained from DeviceModuleService. That client's
 * callback completes the Single: a reply is cast to the expected response type and emitted, and an
 * error code becomes a BleSyncException. The static registrations run when the class is first
 * loaded, so they are in place before any send made through these methods.
 */
package com.vivo.health.devices.watch.weather.ble;

import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.devices.watch.weather.ble.model.OpenWeatherResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherConfigResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherGetFromWatchRequest;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherUnitResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class WeatherBleHelper {
    static {
        MessageRegister.add(8, WeatherProtocol.openWeatherCmd, OpenWeatherResponse.class);
        MessageRegister.add(8, WeatherProtocol.weatherUnitCmd, WeatherUnitResponse.class);
        MessageRegister.add(8, WeatherProtocol.weatherSendCmd, WeatherSendResponse.class);
        MessageRegister.add(8, 4, WeatherGetFromWatchRequest.class);
        MessageRegister.add(8, WeatherProtocol.weatherConfigCmd, WeatherConfigResponse.class);

    }

    /**
     * The send lives inside the create lambda, so every subscription sends the request again; two
     * subscribers mean two messages to the watch.
     */
    public static Single<OpenWeatherResponse> openWeatherToDevice(Request request) {
        return Single.create(emitter -> sendOpenWeather(request, emitter));
    }

    /**
     * The cast in onResponse assumes the reply was registered as OpenWeatherResponse. A reply of
     * any other class throws ClassCastException inside the callback and never reaches the emitter.
     */
    private static void sendOpenWeather(Request request, final SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((OpenWeatherResponse) response);
            }

            @Override
            public void onError(int errorCode) {
                // The raw error code travels inside BleSyncException, so subscribers receive it
                // through their onError path.
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }


    /**
     * Same send pattern as openWeatherToDevice. The emitted reply is cast to WeatherUnitResponse.
     */
    public static Single<WeatherUnitResponse> weatherUnitToDevice(Request request) {
        return Single.create(emitter -> sendWeatherUnit(request, emitter));
    }

    private static void sendWeatherUnit(Request request, final SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((WeatherUnitResponse) response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }

    /**
     * Same send pattern as openWeatherToDevice. The reply is cast to WeatherSendResponse.
     */
    public static Single<WeatherSendResponse> weatherSendToDevice(Request request) {
        return Single.create(emitter -> sendWeatherSend(request, emitter));
    }

    private static void sendWeatherSend(Request request, final SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((WeatherSendResponse) response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }

    /**
     * Same send pattern as openWeatherToDevice. The reply is cast to WeatherConfigResponse, which
     * matches the registration in WeatherBleHelper's static block.
     */
    public static Single<WeatherConfigResponse> weatherConfigToDevice(Request request) {
        return Single.create(emitter -> sendWeatherConfig(request, emitter));
    }

    private static void sendWeatherConfig(Request request, final SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((WeatherConfigResponse) response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }
}
