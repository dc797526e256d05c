/*
 * Sends the watch the full list of dial ids plus the current one.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;

public class BleDialManageReq extends BleDialComReq {
    public List<Long> dialIds;
    public int count;
    public long currentDialId;

    @Override
    protected void packFields(MessageBufferPacker packer) throws IOException {
        // count is recomputed from dialIds on every pack, so any value the caller set is
        // overwritten. For example, dialIds [10, 20] with current 20 packs header 2, then 10 and
        // 20, then count 2, then 20.
        this.count = dialIds.size();
        packer.packArrayHeader(count);
        for (Long dialId : dialIds) {
            BleMsgUtils.packU32(packer, dialId, "dial manager req dialId");
        }
        BleMsgUtils.packU8(packer, count, "dial manager req count");
        BleMsgUtils.packU32(packer, currentDialId, "dial manager req currentDialId");
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.DIAL_COMMAND_ID_MANAGE_REQ;
    }
}
