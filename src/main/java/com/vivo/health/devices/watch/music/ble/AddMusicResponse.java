/*
 * Reply for business 5 with no fields; Constants.RESP_CMD_ADD_MUSIC is also the key
 * MusicModule.onInit registers this class under, so the two must change together.
 */
package com.vivo.health.devices.watch.music.ble;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class AddMusicResponse extends Response {
    @Override
    public int getCommandId() {
        return Constants.RESP_CMD_ADD_MUSIC;
    }

    @Override
    public int getBusinessId() {
        return 5;
    }

    @Override
    public void parsePayload(byte[] payload) {
    }
}
