/*
 * Dial response of type 4 with no body beyond the status code, so success depends only on that
 * code and on decoding.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

public class BleDialManageResp extends BleDialComResp {

    @Override
    protected void parseBody(final MessageUnpacker unPacker) throws IOException {
    }

    @Override
    protected int getRespType() {
        return 4;
    }
}
