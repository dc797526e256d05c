/*
 * Sends notification commands to the watch over BLE and turns each callback reply into an RxJava
 * Single. Each public method wraps a private sender in Single.create, so nothing is sent until
 * subscription, and every new subscription sends the request again. The sender hands the request
 * to the shared BLE client from DeviceClientManager. A reply is cast to the expected response type
 * and emitted as success, while an error code becomes a BleSyncException. The static block
 * registers the four response classes when the class is loaded, which happens before any of its
 * send methods can run.
 */
package com.vivo.health.devices.watch.notify.ble;

import com.vivo.framework.CenterManager.DeviceClientManager;
import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.health.devices.watch.notify.ble.model.DeleteALLMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.HistoryMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * ************************************************************
 * 类说明: 通知发送模组 蓝牙封装
 */
public class NotifyBleHelper {

    static {
        // Each add pairs business id 4 and a response command id from NotifyProtocol with the
        // class to decode into; NotifyMockBleClient makes the same four entries.
        MessageRegister.add(4, NotifyProtocol.newNotifyCmdId, NewNotifyResponse.class);
        MessageRegister.add(4, NotifyProtocol.deleteMessageCmdId, DeleteMessageResponse.class);
        MessageRegister.add(4, NotifyProtocol.deleteAllMessageCmdId, DeleteALLMessageResponse.class);
        MessageRegister.add(4, NotifyProtocol.historyMessageCmdId, HistoryMessageResponse.class);
    }

    /***
     *
     * 直接发送帖消息推送给设备
     *
     */
    public static Single<NewNotifyResponse> newNotifySendToDevice(Request request) {
        // The caller must pass a request whose reply decodes as NewNotifyResponse, such as
        // NewNotifyRequest, because the callback casts to that type.
        return Single.create(emitter -> sendNewNotify(request, emitter));
    }

    /**
     * Declaring throws Exception lets a failure while getting the client or sending escape the
     * create lambda, where Single.create passes it to onError.
     */
    private static void sendNewNotify(Request request, SingleEmitter emitter) throws Exception {
        DeviceClientManager.getInstance().getBleClient().send(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((NewNotifyResponse) response);
            }

            @Override
            public void onError(int code) {
                // The numeric BLE error code is carried inside the exception, so subscribers can
                // tell failures apart.
                emitter.onError(new BleSyncException(code));
            }
        });
    }

    /***
     *
     * 直接删除通知消息
     *
     */
    public static Single<DeleteMessageResponse> DeleteMessageToDevice(Request request) {
        return Single.create(emitter -> sendDeleteMessage(request, emitter));
    }

    private static void sendDeleteMessage(Request request, SingleEmitter emitter) throws Exception {
        DeviceClientManager.getInstance().getBleClient().send(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((DeleteMessageResponse) response);
            }

            @Override
            public void onError(int code) {
                emitter.onError(new BleSyncException(code));
            }
        });
    }

    /***
     *
     * 发送删除全部通知消息命令
     *
     */
    public static Single<DeleteALLMessageResponse> DeleteALLMessageToDevice(Request request) {
        return Single.create(emitter -> sendDeleteAllMessage(request, emitter));
    }

    private static void sendDeleteAllMessage(Request request, SingleEmitter emitter) throws Exception {
        DeviceClientManager.getInstance().getBleClient().send(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((DeleteALLMessageResponse) response);
            }

            @Override
            public void onError(int code) {
                emitter.onError(new BleSyncException(code));
            }
        });
    }

    /***
     *
     * 发送历史消息命令
     *
     */
    public static Single<HistoryMessageResponse> HistoryMessageToDevice(Request request) {
        // Pairs with HistoryMessageRequest, whose payload carries the whole message list in one
        // send.
        return Single.create(emitter -> sendHistoryMessage(request, emitter));
    }

    private static void sendHistoryMessage(Request request, SingleEmitter emitter) throws Exception {
        DeviceClientManager.getInstance().getBleClient().send(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                emitter.onSuccess((HistoryMessageResponse) response);
            }

            @Override
            public void onError(int code) {
                emitter.onError(new BleSyncException(code));
            }
        });
    }
}
