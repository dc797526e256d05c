/*
 * Reply to SyncMusicRequest, registered in MusicModule.onInit under Constants.RESP_CMD_SYNC_MUSIC.
 * MusicModule copies freeStorage into the device info and compares crc with the stored value. When
 * they differ, it uses fileSize and name to decide whether to download the list file.
 */
package com.vivo.health.devices.watch.music.ble;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class SyncMusicResponse extends Response {
    @MsgPackFieldOrder(order = 200)
    public String crc;
    @MsgPackFieldOrder(order = 300)
    public long freeStorage;
    /**
     * A fileSize of 0 makes MusicModule clear the local rows and save the crc without downloading
     * anything.
     */
    @MsgPackFieldOrder(order = 400)
    public long fileSize;
    @MsgPackFieldOrder(order = 500)
    public String name;

    @Override
    public int getCommandId() {
        return Constants.RESP_CMD_SYNC_MUSIC;
    }

    @Override
    public String toString() {
        return "SyncMusicResponse{" +
                "crc='" + crc + '\'' +
                ", freeStorage=" + freeStorage +
                ", fileSize=" + fileSize +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 5;
    }

    @Override
    public void parsePayload(byte[] payload) {

    }
}
