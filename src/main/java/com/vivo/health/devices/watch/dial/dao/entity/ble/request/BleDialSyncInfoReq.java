/*
 * Asks the watch to send all its dial information. packFields writes nothing, so the payload is an
 * empty byte array and only the command id tells the watch what to do.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * Class: 表盘：同步信息：手机->设备
 **/
public class BleDialSyncInfoReq extends BleDialComReq {

    @Override
    protected void packFields(MessageBufferPacker packer) throws IOException {
        // 只需要告诉它要同步信息
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.DIAL_COMMAND_ID_SYNC_ALL_REQ;
    }

}
