/*
 * Asks the watch to switch its current dial, packing order as U8 then dialId as U32 under command
 * 5. The layout matches the watch-to-phone BleDialCurrentChangeDevReq, which uses command 6.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * Class: 表盘：手机->设备
 **/
public class BleDialCurrentChangeReq extends BleDialComReq {
    public int order;
    public long dialId;

    @Override
    protected void packFields(MessageBufferPacker packer) throws IOException {
        BleMsgUtils.packU8(packer, order, "dial current req order");
        BleMsgUtils.packU32(packer, dialId, "dial current req dialId");
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.DIAL_COMMAND_ID_CURRENT_REQ;
    }
}
