/*
 * Carries the sport menu settings for business 3, command 136, which is 128 above
 * SportGetMenuSettingRequest's command 8. parsePayload reads the code, then settingMenu and
 * autoDetectionMotionState as two ints. toPayload writes only those two ints, in the same order,
 * with no code.
 */
package com.vivo.health.devices.watch.health.ble.response;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SportGetMenuSettingResponse extends Response {

    public int settingMenu;//菜单设置
    public int autoDetectionMotionState;//运动检测状态

    @Override
    public void parsePayload(byte[] payload) {

       MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            unpackCode(unpacker);

            // Both ints are read in a fixed order, so swapping these lines would swap the
            // settings. An IOException stops the reading, and any field not yet read keeps its
            // earlier value.
            settingMenu = unpacker.unpackInt();
            autoDetectionMotionState = unpacker.unpackInt();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {

        // With values 1 and 0, this builds
        // SportSyncDataResponse:settingMenu:1,autoDetectionMotionState:0, with a trailing comma.
        StringBuffer buffer = new StringBuffer("SportSyncDataResponse:");

        buffer.append("settingMenu")
                .append(":").append(settingMenu).append(",");

        buffer.append("autoDetectionMotionState")
                .append(":").append(autoDetectionMotionState).append(",");

        return buffer.toString();

    }

    @Override
    public byte[] toPayload() {

        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();



        try {
            packer.packInt(settingMenu);
            packer.packInt(autoDetectionMotionState);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 136;
    }
}
