/*
 * Message the watch pushes to report log compression, registered under the same ids returned
 * below. CompressFileModule reads code (1 means started) and name, the file to pull. The fields
 * are annotated for MessagePack order: code first, then name.
 */
package com.vivo.health.devices.watch.logwatch;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class CompressFileRequest extends Request {

    public CompressFileRequest() {
    }

    @MsgPackFieldOrder(order = 100)
    public int code;

    @MsgPackFieldOrder(order = 200)
    public  String name;


    @Override
    public int getBusinessId() {
        return 21;
    }

    @Override
    public int getCommandId() {
        return 7;
    }

    @Override
    public byte[] toPayload() {

        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] bytes) {
    }
}
