/*
 * Dial response of type 5 whose payload carries only the status code, so the body parser reads
 * nothing.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

public class BleDialCurrentChangeResp extends BleDialComResp {

    @Override
    protected void parseBody(final MessageUnpacker unPacker) throws IOException {
    }

    @Override
    protected int getRespType() {
        return 5;
    }
}
