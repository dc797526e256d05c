/*
 * Request for business 5, command 3, sent by MusicModule.getSyncMusicList on each connection to
 * start a music list sync; its only field is a crc string.
 */
package com.vivo.health.devices.watch.music.ble;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class SyncMusicRequest extends Request {
    /**
     * MusicModule sets this to an empty string before sending.
     */
    @MsgPackFieldOrder(order = 1)
    public String crc;

    @Override
    public String toString() {
        return "SyncMusicRequest{" +
                "crc='" + crc + '\'' +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 5;
    }

    @Override
    public int getCommandId() {
        return 3;
    }

    @Override
    public byte[] toPayload() {
        return null;
    }
}
