/*
 * Stands in for the real BLE client and gives canned replies to the notification commands.
 * buildResponse picks the reply by the request's class and sets code 0 on it, and any other
 * message type gets null. Its static block repeats the four registrations from NotifyBleHelper, so
 * the response types are known even when that helper was never loaded.
 */
package com.vivo.health.devices.watch.notify.ble;

import com.vivo.health.devices.watch.notify.ble.model.DeleteALLMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.DeleteAllMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.HistoryMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.HistoryMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyRequest;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyResponse;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

/**
 * ************************************************************
 * 类说明: 发送模组mock蓝牙
 */
public class NotifyMockBleClient extends MockBleClient {

    @Override
    public Response buildResponse(Message request) {
        Response response = null;
        if (request instanceof NewNotifyRequest) {
            response = new NewNotifyResponse();
            // Every branch sets code to 0, so all four mocked commands report the same result
            // code.
            response.code = 0;
        } else if (request instanceof DeleteMessageRequest) {
            response = new DeleteMessageResponse();
            response.code = 0;
        } else if (request instanceof DeleteAllMessageRequest) {
            response = new DeleteALLMessageResponse();
            response.code = 0;
        }else if (request instanceof HistoryMessageRequest) {
            response = new HistoryMessageResponse();
            response.code = 0;
        }
        return response;
    }

    static {
        MessageRegister.add(4, NotifyProtocol.newNotifyCmdId, NewNotifyResponse.class);
        MessageRegister.add(4, NotifyProtocol.deleteMessageCmdId, DeleteMessageResponse.class);
        MessageRegister.add(4, NotifyProtocol.deleteAllMessageCmdId, DeleteALLMessageResponse.class);
        MessageRegister.add(4, NotifyProtocol.historyMessageCmdId, HistoryMessageResponse.class);
    }

    /**
     * Protected, so only subclasses and this package can create the mock. It has no application,
     * and a new config, which the base class gives the main-looper handler.
     */
    protected NotifyMockBleClient() {
        super(null, new Factory.Config());
    }
}
