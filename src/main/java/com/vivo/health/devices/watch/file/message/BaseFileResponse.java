/*
 * Base for file-transfer responses that computes the same business id as a request with equal mode
 * and channel type. mode is private and has only a setter, so it must be set before getBusinessId
 * is read.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.message.Response;

public abstract class BaseFileResponse extends Response {
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    private ChannelType channelType;

    public BaseFileResponse() {
    }

    public BaseFileResponse(ChannelType channelType) {
        this.channelType = channelType;
    }

    @Override
    public final int getBusinessId() {
        // Same table as the request side: mode 1 maps to 0x3E on BLE or 0x40 otherwise, and other
        // modes map to 0x3F on BLE or 0x41. A null channel type counts as non-BLE.
        if (mode == 1) {
            if (channelType == ChannelType.BLE) {
                return 0x3E;
            } else {
                return 0X40;
            }
        } else {
            if (channelType == ChannelType.BLE) {
                return 0X3F;
            } else {
                return 0X41;
            }
        }
    }
}
