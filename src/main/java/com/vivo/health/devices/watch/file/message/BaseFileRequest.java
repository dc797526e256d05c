/*
 * Base for file-transfer requests that picks the business id from two inputs, mode and the channel
 * type given at construction. Subclasses supply only the payload and command id, because
 * getBusinessId is final.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.message.Request;

public abstract class BaseFileRequest extends Request {

    private ChannelType channelType;
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public BaseFileRequest() {
    }

    public BaseFileRequest(ChannelType channelType) {
        this.channelType = channelType;
    }

    @Override
    public final int getBusinessId() {
        // Mode 1 gives 0x3E on BLE and 0x40 otherwise, and any other mode gives 0x3F or 0x41. A
        // null channel type, from the no-arg constructor, takes the non-BLE branch, so a request
        // left at its defaults yields 0x41.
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
