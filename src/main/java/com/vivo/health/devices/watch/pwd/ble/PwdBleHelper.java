/*
 * Turns each password-related request to the watch into an RxJava Single by wrapping the
 * callback-based IDeviceModuleService.sendMessage. Every public method creates a Single whose
 * subscribe step calls a private sender; that sender passes an IResponseCallback that casts the
 * reply to the expected response type and emits it as the success value. A failure code is emitted
 * as a BleSyncException. Because Single.create defers work until subscription, nothing is sent
 * until a caller subscribes, and each new subscription sends the request again.
 */
package com.vivo.health.devices.watch.pwd.ble;

import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.UnlockScreenResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class PwdBleHelper {


    /**
     * Sends the request and bridges the callback to the emitter. If sendMessage itself throws, the
     * exception escapes the create lambda, and Single.create routes it to the subscriber as
     * onError.
     */
    private static void sendUpdatePassword(IDeviceModuleService service, Request request, SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The raw Response is cast to UpdatePwdResponse before being emitted, so
                // subscribers receive the typed reply.
                emitter.onSuccess((UpdatePwdResponse) response);
            }

            @Override
            public void onFailure(int i) {
                // The integer failure code from the BLE layer is kept inside the BleSyncException
                // so subscribers can inspect why the send failed.
                emitter.onError(new BleSyncException(i));
            }
        });
    }


    /**
     * Returns a cold Single. For example, two subscribers lead to two sendMessage calls and two
     * independent replies.
     */
    public static Single<UpdatePwdResponse> updatePassword(Request request, IDeviceModuleService service) {
        return Single.create(emitter -> PwdBleHelper.sendUpdatePassword(service, request, emitter));
    }

    /**
     * Same bridge as sendUpdatePassword, except the reply is cast to UnlockScreenResponse.
     */
    private static void sendUnlockScreen(IDeviceModuleService service, Request request, SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((UnlockScreenResponse) response);
            }

            @Override
            public void onFailure(int i) {
                emitter.onError(new BleSyncException(i));
            }
        });
    }


    /**
     * Lazily sends the unlock-screen request once per subscription.
     */
    public static Single<UnlockScreenResponse> unlockScreen(Request request, IDeviceModuleService service) {
        return Single.create(emitter -> PwdBleHelper.sendUnlockScreen(service, request, emitter));
    }


    /**
     * Same bridge, casting the reply to ClosePwdResponse.
     */
    private static void sendClosePassword(IDeviceModuleService service, Request request, SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((ClosePwdResponse) response);
            }

            @Override
            public void onFailure(int i) {
                emitter.onError(new BleSyncException(i));
            }
        });
    }


    /**
     * Lazily sends the close-password request once per subscription.
     */
    public static Single<ClosePwdResponse> closePassword(Request request, IDeviceModuleService service) {
        return Single.create(emitter -> PwdBleHelper.sendClosePassword(service, request, emitter));
    }


    /**
     * Same bridge, casting the reply to QueryPwdResponse.
     */
    private static void sendQueryPassword(IDeviceModuleService service, Request request, SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((QueryPwdResponse) response);
            }

            @Override
            public void onFailure(int i) {
                emitter.onError(new BleSyncException(i));
            }
        });
    }


    /**
     * Lazily sends the query request once per subscription and emits the typed reply.
     */
    public static Single<QueryPwdResponse> queryPassword(Request request, IDeviceModuleService service) {
        return Single.create(emitter -> PwdBleHelper.sendQueryPassword(service, request, emitter));
    }


    /**
     * Same bridge, casting the reply to CancelPwdSettingResponse.
     */
    private static void sendCancelCreatePwd(IDeviceModuleService service, Request request, SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((CancelPwdSettingResponse) response);
            }

            @Override
            public void onFailure(int i) {
                emitter.onError(new BleSyncException(i));
            }
        });
    }


    /**
     * Lazily sends the cancel request once per subscription; failures surface as BleSyncException.
     */
    public static Single<CancelPwdSettingResponse> cancelCreatePwd(Request request, IDeviceModuleService service) {
        return Single.create(emitter -> PwdBleHelper.sendCancelCreatePwd(service, request, emitter));
    }

}
