/*
 * Stores and reads per-device watch settings on the server. Each public backup method wraps one
 * setting in a single-entry map and serializes it to JSON with GsonTool. It then passes the JSON
 * and a module key to saveModuleConfig, which posts it through saveDeviceSetting. The display
 * methods share one module key and the password methods share another. queryModuleConfig builds
 * the matching query but leaves subscribing to the caller.
 */
package com.vivo.health.devices.watch.widget.network;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.utils.GsonTool;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkHelper {

    public static void backupDisplayRaiseConfig(String deviceId, boolean isOpen) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("raiseScreenOn", isOpen);
        String value = GsonTool.toJson(map);
        // For example, isOpen true yields the value {"raiseScreenOn":true}, stored under the
        // display module key.
        saveModuleConfig("display_module", deviceId, value);
    }

    public static void backupDisplayScreenOffTimeConfig(String deviceId, int index) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("screenOffTimeIndex", index);
        String value = GsonTool.toJson(map);
        saveModuleConfig("display_module", deviceId, value);
    }

    public static void backupPwdConfig(String deviceId, String pwd) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("password", pwd);
        String value = GsonTool.toJson(map);
        saveModuleConfig("password_module", deviceId, value);
    }

    public static void backupUnlockScreenConfig(String deviceId, boolean enable) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("unlockSync", enable);
        String value = GsonTool.toJson(map);
        saveModuleConfig("password_module", deviceId, value);
    }

    /**
     * Sends the request asynchronously and returns at once, so the caller gets no result or error
     * back.
     */
    private static void saveModuleConfig(String bizKey, String deviceId, String value) {

        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        // Sent here as a plain string, whereas queryModuleConfig sends a one-element list under
        // the same name.
        map.put("bizKeys", bizKey);
        map.put("value", value);
        Observable<BaseResponseEntity> observable =
                NetworkManager.getApiService(NetworkApiService.class).saveDeviceSetting(map);
        // Applies the shared RxTransformerHelper transformer; singleOrError then turns the stream
        // into a Single, which fails if the stream completes with no item or emits more than one.
        observable.compose(RxTransformerHelper.observableIO2Main()).singleOrError()
                .subscribe(new SingleObserver<BaseResponseEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponseEntity t) {
                        handleResponse(t);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    private static void handleResponse(BaseResponseEntity t){
    }

    /**
     * Returns the Observable unsubscribed, so no request goes out until the caller subscribes and
     * chooses its schedulers.
     */
    public static Observable<BaseResponseEntity> queryModuleConfig(String bizKey, String deviceId) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        List<String> bizKeys = new ArrayList<>();
        bizKeys.add(bizKey);
        map.put("bizKeys", bizKeys);
        Observable<BaseResponseEntity> observable =
                NetworkManager.getApiService(NetworkApiService.class).queryDeviceSetting(map);
        return observable;
    }
}
