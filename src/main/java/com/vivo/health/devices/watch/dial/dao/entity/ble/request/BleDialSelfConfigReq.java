/*
 * Sends a dial's custom colour and shortcut ids from the phone to the watch, using the same field
 * layout as BleDialSelfConfigDevReq under the self-config command.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.devices.watch.dial.dao.entity.ble.common.BleDialSelfConfig;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * Class: 表盘自定义配置：手机->设备
 **/
public class BleDialSelfConfigReq extends BleDialComReq {
    public BleDialSelfConfig config = new BleDialSelfConfig();

    @Override
    protected void packFields(MessageBufferPacker packer) throws IOException {
        BleMsgUtils.packU32(packer, config.dialId, "dial config req dialId");
        BleMsgUtils.packU8(packer, config.color, "dial config req color");
        // The background byte is always DIAL_COMMAND_ID_CONFIG_DEFAULT_BG (99). config.background
        // is not read, so whatever it holds never reaches the watch.
        BleMsgUtils.packU8(packer, DialBleConstants.DIAL_COMMAND_ID_CONFIG_DEFAULT_BG, "dial config req background");
        // A null shortcut list and an empty one are both sent as an empty array.
        if (config.shortcutIdList == null || config.shortcutIdList.isEmpty()) {
            packer.packArrayHeader(0);
        } else {
            packer.packArrayHeader(config.shortcutIdList.size());
            for (Integer shortcutId : config.shortcutIdList) {
                BleMsgUtils.packU8(packer, shortcutId, "dial config req shortcutId");
            }
        }
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.DIAL_COMMAND_ID_SELF_CONFIG_REQ;
    }
}
