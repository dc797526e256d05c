/*
 * Turns each in-call request into an RxJava Single that sends it to the watch through the device
 * client and finishes with the typed reply. Each public method only wraps its private sender in
 * Single.create, so nothing is sent until a subscriber arrives, and each new subscription sends
 * the request again. The sender registers a callback that either casts the reply to the expected
 * Response subclass or turns the error code into a BleSyncException. The four method pairs differ
 * only in that cast.
 */
package com.vivo.health.devices.watch.incall.ble;

import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.devices.watch.incall.ble.model.DeleteNoGetCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.InCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.StopInCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.UserNoGetCallResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class InCallBleHelper {
    /**
     * 来电提醒
     */
    public static Single<InCallResponse> inCallSendToDevice(Request request) {
        // Single.create catches anything the sender throws, such as a failure from getClient or
        // sendMessage, and delivers it to the subscriber as onError.
        return Single.create(emitter -> sendInCallRequest(request, emitter));
    }

    private static void sendInCallRequest(Request request, SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The client must hand back an InCallResponse for this request; a reply of any
                // other Response type makes this cast throw instead of succeeding.
                emitter.onSuccess((InCallResponse) response);
            }

            @Override
            public void onError(int code) {
                // The numeric error code is wrapped in BleSyncException, so the Single fails with
                // that exception rather than with a raw int.
                emitter.onError(new BleSyncException(code));
            }
        });
    }

    /**
     * 停止来电提醒
     */
    public static Single<StopInCallResponse> stopInCallToDevice(Request request) {
        // Works like inCallSendToDevice, and the request is sent once for each subscription.
        return Single.create(emitter -> sendStopInCallRequest(request, emitter));
    }

    private static void sendStopInCallRequest(Request request, SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The reply must be a StopInCallResponse, or this cast throws.
                emitter.onSuccess((StopInCallResponse) response);
            }

            @Override
            public void onError(int code) {
                emitter.onError(new BleSyncException(code));
            }
        });
    }

    /**
     * 未接提醒
     */
    public static Single<UserNoGetCallResponse> userNoGetCallToDevice(Request request) {
        // Works like inCallSendToDevice; the caller passes a request such as UserNoGetCallRequest,
        // and its reply is cast below.
        return Single.create(emitter -> sendUserNoGetCallRequest(request, emitter));
    }

    private static void sendUserNoGetCallRequest(Request request, SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The reply must be a UserNoGetCallResponse, or this cast throws.
                emitter.onSuccess((UserNoGetCallResponse) response);
            }

            @Override
            public void onError(int code) {
                emitter.onError(new BleSyncException(code));
            }
        });
    }

    /**
     * 删除未接提醒
     */
    public static Single<DeleteNoGetCallResponse> deleteNoGetCallToDevice(Request request) {
        // Works like inCallSendToDevice; the caller passes a request such as
        // DeleteNoGetCallRequest.
        return Single.create(emitter -> sendDeleteNoGetCallRequest(request, emitter));
    }

    private static void sendDeleteNoGetCallRequest(Request request, SingleEmitter emitter) throws Exception {
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The reply must be a DeleteNoGetCallResponse, or this cast throws.
                emitter.onSuccess((DeleteNoGetCallResponse) response);
            }

            @Override
            public void onError(int code) {
                emitter.onError(new BleSyncException(code));
            }
        });
    }

}
