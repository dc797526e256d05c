/*
 * Turns the watch link's callback-style request and reply into RxJava Singles for four display
 * commands: querying and updating the raise-to-wake state and the screen-off time. Each public
 * method wraps a private sender in Single.create. The sender hands the request to the device
 * service and completes the emitter from the callback. A reply is cast to the expected response
 * type and emitted as success, while an error code becomes a BleSyncException. Nothing is sent
 * until the Single is subscribed, and each new subscription sends the request again.
 */
package com.vivo.health.devices.watch.display.ble;

import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class DisplayBleHelper {

    /**
     * The request type is not checked here; the caller must pass a message whose reply is a
     * QueryRaiseScreenOnResponse, as the callback casts to that type.
     */
    private static void sendQueryRaiseScreenOn(IDeviceModuleService service, Request request,
                                               SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response message) {
                QueryRaiseScreenOnResponse response = (QueryRaiseScreenOnResponse) message;
                emitter.onSuccess(response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }

    public static Single<QueryRaiseScreenOnResponse> queryRaiseScreenOnStatus(Request request,
                                                                              IDeviceModuleService service) {
        // An exception thrown while sending is caught by Single.create and delivered to the
        // subscriber as an error rather than thrown to the caller.
        return Single.create(emitter -> {
            sendQueryRaiseScreenOn(service, request, emitter);
        });
    }

    /**
     * Same pattern as the raise query, but the reply is cast to QueryScreenOffTimeResponse.
     */
    private static void sendQueryScreenOffTime(IDeviceModuleService service, Request request,
                                               SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response message) {
                QueryScreenOffTimeResponse response = (QueryScreenOffTimeResponse) message;
                emitter.onSuccess(response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }

    public static Single<QueryScreenOffTimeResponse> queryScreenOffTime(Request request,
                                                                        IDeviceModuleService service) {
        return Single.create(emitter -> {
            sendQueryScreenOffTime(service, request, emitter);
        });
    }

    /**
     * Sends the new switch state and resolves with the watch's acknowledgement; the state only
     * reaches the watch once the returned Single is subscribed.
     */
    private static void sendUpdateRaiseScreenOn(IDeviceModuleService service, Request request,
                                                SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response message) {
                UpdateRaiseScreenOnResponse response = (UpdateRaiseScreenOnResponse) message;
                emitter.onSuccess(response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }

    public static Single<UpdateRaiseScreenOnResponse> updateRaiseScreenOnStatus(Request request,
                                                                                IDeviceModuleService service) {
        return Single.create(emitter -> {
            sendUpdateRaiseScreenOn(service, request, emitter);
        });
    }

    /**
     * Same pattern for the screen-off update; the reply must be an UpdateScreenOffTimeResponse.
     */
    private static void sendUpdateScreenOffTime(IDeviceModuleService service, Request request,
                                                SingleEmitter emitter) throws Exception {
        service.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response message) {
                UpdateScreenOffTimeResponse response = (UpdateScreenOffTimeResponse) message;
                emitter.onSuccess(response);
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BleSyncException(errorCode));
            }
        });
    }

    public static Single<UpdateScreenOffTimeResponse> updateScreenOffTime(Request request,
                                                                          IDeviceModuleService service) {
        // The send runs on whatever scheduler the subscription runs on, so callers choose the
        // thread by how they subscribe.
        return Single.create(emitter -> {
            sendUpdateScreenOffTime(service, request, emitter);
        });
    }
}
