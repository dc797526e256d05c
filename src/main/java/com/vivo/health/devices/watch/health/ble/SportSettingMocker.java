/*
 * Mock BLE client that answers the sport menu-settings request locally with fixed values.
 */
package com.vivo.health.devices.watch.health.ble;

import com.vivo.health.devices.watch.health.ble.request.SportGetMenuSettingRequest;
import com.vivo.health.devices.watch.health.ble.response.SportGetMenuSettingResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

public class SportSettingMocker extends MockBleClient {
    protected SportSettingMocker() {
        super(null, null);
    }


    @Override
    public void release() {
        super.release();
    }

    /**
     * 实现构造response，并返回结果
     */
    @Override
    public Response buildResponse(Message msg) {
        // The reply is fixed, so every call returns the same state 1 and menu 90, whatever the
        // request holds.
        if (msg instanceof SportGetMenuSettingRequest) {
            SportGetMenuSettingResponse response = new SportGetMenuSettingResponse();
            response.code = 0;
            response.autoDetectionMotionState = 1;
            response.settingMenu = 90;
            return response;
        }
        // Any other message yields null, so callers must handle a missing response.
        return null;
    }


}
