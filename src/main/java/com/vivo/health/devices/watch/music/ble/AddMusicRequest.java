/*
 * Request with no fields for business 5, command 1; its reply class, AddMusicResponse, is
 * registered under business 5 in MusicModule.onInit.
 */
package com.vivo.health.devices.watch.music.ble;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class AddMusicRequest extends Request {
    @Override
    public int getBusinessId() {
        return 5;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public byte[] toPayload() {
        return null;
    }
}
