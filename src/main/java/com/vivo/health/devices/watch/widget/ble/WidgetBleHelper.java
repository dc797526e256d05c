/*
 * Wraps the callback-based sending of widget query and edit requests to the watch in RxJava
 * Singles. Each public method returns a Single whose subscribe step sends the request through the
 * given device service. The response callback casts the reply to the expected response type and
 * emits it. The failure callback turns the int code into a BleSyncException. Nothing is sent until
 * the Single is subscribed, and each new subscription sends the request again.
 */
package com.vivo.health.devices.watch.widget.ble;

import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Desc : ble 请求
 */
public class WidgetBleHelper {

    private static void sendQueryWidget(final IDeviceModuleService deviceService, Request request, final SingleEmitter emitter) throws Exception {
        deviceService.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The reply must be a QueryWidgetResponse; any other Response type fails this
                // cast.
                emitter.onSuccess((QueryWidgetResponse) response);
            }

            @Override
            public void onFailure(int i) {
                // The int failure code is kept inside the exception, so subscribers can read it
                // from onError.
                emitter.onError(new BleSyncException(i));
            }
        });
    }

    public static Single<QueryWidgetResponse> queryWidget(final Request request, final IDeviceModuleService deviceService) {
        // If sendMessage throws, the exception leaves the create lambda, and RxJava passes it to
        // onError.
        return Single.create(emitter -> sendQueryWidget(deviceService, request, emitter));
    }

    private static void sendEditWidget(final IDeviceModuleService deviceService, Request request, final SingleEmitter emitter) throws Exception {
        deviceService.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The reply must be an EditWidgetResponse; any other Response type fails this
                // cast.
                emitter.onSuccess((EditWidgetResponse) response);
            }

            @Override
            public void onFailure(int i) {
                emitter.onError(new BleSyncException(i));
            }
        });
    }

    public static Single<EditWidgetResponse> editWidgetList(final Request request, final IDeviceModuleService deviceService) {
        // Same pattern as queryWidget, but the reply is expected as an EditWidgetResponse.
        return Single.create(emitter -> sendEditWidget(deviceService, request, emitter));
    }

}
