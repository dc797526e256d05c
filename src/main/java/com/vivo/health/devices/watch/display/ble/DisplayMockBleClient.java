/*
 * Fake BLE client that answers display requests locally with fixed replies instead of reaching a
 * watch. Its static block adds module 10 reply classes to MessageRegister when the class loads.
 * buildResponse then picks a canned response by request type.
 */
package com.vivo.health.devices.watch.display.ble;

import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeRequest;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.SyncRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.SyncScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeRequest;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

public class DisplayMockBleClient extends MockBleClient {

    static {
        // Runs once, when the class is first loaded; 133 and 134 map to the two sync response
        // classes.
        MessageRegister.add(10, 129,
                UpdateRaiseScreenOnResponse.class);
        MessageRegister.add(10, 130,
                UpdateScreenOffTimeResponse.class);
        MessageRegister.add(10, 131,
                QueryRaiseScreenOnResponse.class);
        MessageRegister.add(10, 132,
                QueryRaiseScreenOnResponse.class);
        MessageRegister.add(10, 132,
                QueryRaiseScreenOnResponse.class);

        MessageRegister.add(10, 134,
                SyncRaiseScreenOnResponse.class);
        MessageRegister.add(10, 133,
                SyncScreenOffTimeResponse.class);
    }

    @Override
    public Response buildResponse(Message request) {
        // Stays null for any request type not listed below, so such requests get no response
        // object.
        DisplayBleResponse response = null;
        if (request instanceof QueryScreenOffTimeRequest) {
            QueryScreenOffTimeResponse response1 = new QueryScreenOffTimeResponse();
            response = response1;
            response1.code = 0;
            // Fixed reply: success code 0 with screen-off index 1.
            response1.index = 1;
        } else if (request instanceof QueryRaiseScreenOnRequest) {
            QueryRaiseScreenOnResponse response1 = new QueryRaiseScreenOnResponse();
            response = response1;
            response1.code = 0;
            // Raise-to-wake queries always report the switch as on.
            response1.state = true;
        } else if (request instanceof UpdateScreenOffTimeRequest) {
            UpdateScreenOffTimeResponse response1 = new UpdateScreenOffTimeResponse();
            response = response1;
            // Updates only get success code 0; the sent value is not kept, so a later query still
            // returns the fixed values above.
            response1.code = 0;
        } else if (request instanceof UpdateRaiseScreenOnRequest) {
            UpdateRaiseScreenOnResponse response1 = new UpdateRaiseScreenOnResponse();
            response = response1;
            response1.code = 0;
        }
        return response;
    }


    /**
     * Passes null for both base-class arguments; being protected, it is only reachable from
     * subclasses or this package.
     */
    protected DisplayMockBleClient() {
        super(null, null);

    }
}
