/*
 * Fakes the watch side of a BLE transfer. Every incoming message is logged. A SetUpRequest gets a
 * fixed SetUpResponse with code 0, and any other message gets null.
 */
package com.vivo.health.devices.watch.file;

import com.vivo.health.devices.watch.file.message.SetUpRequest;
import com.vivo.health.devices.watch.file.message.SetUpResponse;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;
import com.vivo.health.lib.ble.util.Log;

public class BleTransferMockClient extends MockBleClient {
    protected BleTransferMockClient() { super(null, null); }

    @Override
    public Response buildResponse(Message from) {
        Log.i("BleTransferMockClient", "from:" + from);
        if (from instanceof SetUpRequest) {
            // The fixed file id, check value and check type let a setup run without a watch, and
            // offset 0L makes the transfer start from the beginning.
            SetUpResponse result = new SetUpResponse(ChannelType.BLE);
            result.code = 0;
            result.setMode(1);
            result.fileId = "487829754";
            result.checkValueHex = "1D13";
            result.checkType = 1;
            result.offset = 0L;
            return result;
        }
        // Returning null gives every message other than a SetUpRequest no reply.
        return null;
    }
}
