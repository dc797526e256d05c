/*
 * Describes a dial install sent to the watch: the dial id, two flags and a file id, packed in that
 * fixed order under the install command.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

public class BleDialInstallReq extends BleDialComReq {
    public long dialId;
    public boolean deleted = false;
    public boolean personalized = false;
    public String fileId;

    @Override
    protected void packFields(MessageBufferPacker packer) throws IOException {
        BleMsgUtils.packU32(packer, dialId, "dial install req dialId");
        // The order on the wire is dialId (U32), deleted, personalized, fileId. The values carry
        // no keys and are read by position, so reordering these calls changes the message.
        packer.packBoolean(deleted)
                .packBoolean(personalized)
                .packString(fileId);
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.DIAL_COMMAND_ID_INSTALL_REQ;
    }

    @Override
    public String toString() {
        return "BleDialInstallReq{" +
                "dialId=" + dialId +
                ", deleted=" + deleted +
                ", personalized=" + personalized +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
