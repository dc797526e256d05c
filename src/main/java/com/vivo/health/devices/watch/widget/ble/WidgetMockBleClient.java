/*
 * Mock BLE client that answers widget requests locally with fixed replies and does not talk to a
 * watch. When the class loads, a static block adds the response classes for commands 130, 129 and
 * 131 under business id 2. buildResponse then maps each request type to a canned response.
 */
package com.vivo.health.devices.watch.widget.ble;

import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetRequest;
import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetRequest;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.SyncWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.base.WidgetBleResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

public class WidgetMockBleClient extends MockBleClient {

    static {
        // This runs once, when the class loads, before any instance exists; unlike
        // WidgetBleModule.onInit, it maps 131 to SyncWidgetResponse and does not map 3.
        MessageRegister.add(2, 130, QueryWidgetResponse.class);
        MessageRegister.add(2, 129, EditWidgetResponse.class);
        MessageRegister.add(2, 131, SyncWidgetResponse.class); // sync
    }

    @Override
    public Response buildResponse(Message request) {
        // Any request other than a query or an edit gets a null response.
        WidgetBleResponse response = null;
        if (request instanceof QueryWidgetRequest) {
            // A query gets one optional id, 1, and one permanent id, 2; permanentMaxCount and
            // timestamp keep their defaults of 5 and 0.
            response = new QueryWidgetResponse();
            ((QueryWidgetResponse) response).optionalIds = new int[]{1};
            ((QueryWidgetResponse) response).permanentIds = new int[]{2};
        } else if (request instanceof EditWidgetRequest) {
            response = new EditWidgetResponse();
            ((EditWidgetResponse) response).code = 0;
        }
        return response;
    }

    /**
     * Both base constructor arguments are passed as null.
     */
    protected WidgetMockBleClient() {
        super(null, null);
    }
}
