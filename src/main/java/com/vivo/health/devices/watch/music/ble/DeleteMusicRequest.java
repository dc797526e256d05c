/*
 * Request for business 5, command 2 that names tracks to delete by file id, with an isAll int
 * beside them; toString prints both, showing a null fileId as "null".
 */
package com.vivo.health.devices.watch.music.ble;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.Arrays;

@MsgPackData
public class DeleteMusicRequest extends Request {
    /**
     * The order values 100 and 200 place isAll ahead of fileId.
     */
    @MsgPackFieldOrder(order = 100)
    public int isAll;
    @MsgPackFieldOrder(order = 200)
    public String[] fileId;

    @Override
    public String toString() {
        return "DeleteMusicRequest{" +
                "isAll=" + isAll +
                ", fileId=" + Arrays.toString(fileId) +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 5;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    @Override
    public byte[] toPayload() {
        return null;
    }
}
