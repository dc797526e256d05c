/*
 * Tells the watch to update an installed dial, packing dialId as U32, then version as U8, then the
 * file id string, under the update command.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

public class BleDialUpdateReq extends BleDialComReq {
    public long dialId;
    public int version;
    public String fileId;

    @Override
    protected void packFields(MessageBufferPacker packer) throws IOException {
        BleMsgUtils.packU32(packer, dialId, "dial update req dialId");
        // version is packed with the U8 helper, not as a full int.
        BleMsgUtils.packU8(packer, version, "dial update req version");
        packer.packString(fileId);
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.DIAL_COMMAND_ID_UPDATE_REQ;
    }
}
