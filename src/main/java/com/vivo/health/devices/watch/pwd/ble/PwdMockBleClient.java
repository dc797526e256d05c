/*
 * Test double that answers password requests locally instead of over Bluetooth. buildResponse maps
 * a request's class to a matching response with code 0, and a query reply also carries a fixed
 * password. A static block registers the response classes, including the sync acknowledgements,
 * through MessageRegister.add when the class loads.
 */
package com.vivo.health.devices.watch.pwd.ble;

import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncClosePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncScreenUnlockStatusResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncUpdatePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.UnlockScreenResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

/**
 * pwd mock client
 */
public class PwdMockBleClient extends MockBleClient {
    /**
     * Protected, so instances can only be made within this package or by subclasses; both
     * superclass arguments are null.
     */
    protected PwdMockBleClient() {
        super(null, null);
    }

    /**
     * Chooses the reply by the request's runtime class. Query, update, close and cancel requests
     * each get a success response, and every other message, such as an unlock request, yields
     * null.
     */
    @Override
    public Response buildResponse(Message request) {
        PwdBleResponse response = null;

        if (request instanceof QueryPwdRequest) {
            response = new QueryPwdResponse();
            response.code = 0;
            ((QueryPwdResponse) response).password = "1234";
        } else if (request instanceof UpdatePwdRequest) {
            response = new UpdatePwdResponse();
            response.code = 0;
        } else if (request instanceof ClosePwdRequest) {
            response = new ClosePwdResponse();
            response.code = 0;
        } else if (request instanceof CancelPwdSettingRequest) {
            response = new CancelPwdSettingResponse();
            response.code = 0;
        }
        return response;
    }

    static {
        // Runs once when the class is loaded, before any instance exists, pairing each response
        // class with 14 and its command value.
        MessageRegister.add(14, 0x81, UpdatePwdResponse.class);
        MessageRegister.add(14, 0x83, ClosePwdResponse.class);
        MessageRegister.add(14, 0x86, QueryPwdResponse.class);
        MessageRegister.add(14, 0x85, UnlockScreenResponse.class);
        MessageRegister.add(14, 0x88, CancelPwdSettingResponse.class);
//同步密码
        MessageRegister.add(14, 0x83, ClosePwdResponse.class);
        // These entries register the acknowledgement classes that PwdBleModule sends back for
        // commands 7, 4 and 2.
        MessageRegister.add(14, 0x87, SyncScreenUnlockStatusResponse.class);
        MessageRegister.add(14, 0x84, SyncClosePwdResponse.class);
        MessageRegister.add(14, 0x82, SyncUpdatePwdResponse.class);


    }
}
