/*
 * Fakes a watch that answers a FileCreateServerRequest with a FileCreateServerResponse whose
 * result is 0, and answers every other message with null.
 */
package com.vivo.health.devices.watch.file;

import com.vivo.health.devices.watch.file.message.FileCreateServerRequest;
import com.vivo.health.devices.watch.file.message.FileCreateServerResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

public class FileMockBaseClient extends MockBleClient {
    protected FileMockBaseClient() {
        super(null, null);
    }

    @Override
    public Response buildResponse(Message from) {
        // Subclasses of FileCreateServerRequest match too; everything else gets the null reply
        // below.
        if (from  instanceof FileCreateServerRequest) {
           FileCreateServerResponse result = new FileCreateServerResponse();
           result.result = 0;
           return result;
        }
        return null;
    }
}
