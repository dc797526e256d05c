/*
 * Reply for business 5 that MusicModule.onInit registers under Constants.RESP_CMD_DELETE_MUSIC,
 * holding a timestamp and file ids; parsePayload leaves both fields untouched.
 */
package com.vivo.health.devices.watch.music.ble;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class DeleteMusicResponse extends Response {
    /**
     * The order values 2 and 3 place timestamp ahead of fileId.
     */
    @MsgPackFieldOrder(order = 2)
    public long timestamp;
    @MsgPackFieldOrder(order = 3)
    public String[] fileId;

    @Override
    public int getCommandId() {
        return Constants.RESP_CMD_DELETE_MUSIC;
    }

    @Override
    public int getBusinessId() {
        return 5;
    }

    @Override
    public void parsePayload(byte[] payload) {
    }
}
