/*
 * Dial response of type 1 giving an installed dial's id and order value, plus the watch's
 * appearance settings in config for custom dials.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import com.vivo.health.devices.watch.dial.dao.entity.ble.common.BleDialSelfConfig;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.msgpack.core.MessageUnpacker;

public class BleDialInstallResp extends BleDialComResp {

    public long dialId;
    public int order;
    public boolean custom;
    public BleDialSelfConfig config = new BleDialSelfConfig();

    @Override
    protected void parseBody(final MessageUnpacker unPacker) throws IOException {
        // A decode error propagates to parsePayload, which marks the response failed; fields read
        // before the error keep their values.
        dialId = BleMsgUtils.unpackU32(unPacker, "dial install resp dialId");
        order = BleMsgUtils.unpackU8(unPacker, "dial install resp order");
        // Only the value 1 counts as custom; any other byte gives false.
        custom = BleMsgUtils.unpackU8(unPacker, "dial install resp custom") == 1;
        // Config fields are optional trailing data. When they are absent or the dial is not
        // custom, config stays as constructed, including its dialId.
        if (!unPacker.hasNext()) {
            return;
        }
        if (!custom) {
            return;
        }
        config.dialId = dialId;
        config.color = BleMsgUtils.unpackU8(unPacker, "dial install resp config_color");
        config.background = BleMsgUtils.unpackU8(unPacker, "dial install resp config_background");
        if (!unPacker.hasNext()) {
            return;
        }
        int size = unPacker.unpackArrayHeader();
        // An empty array leaves shortcutIdList as constructed. Example: after color 2 and
        // background 0, the array [4, 5] gives shortcutIdList [4, 5].
        if (size > 0) {
            config.shortcutIdList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                int shortcutId = BleMsgUtils.unpackU8(unPacker, "dial install resp config_shortcutId");
                config.shortcutIdList.add(shortcutId);
            }
        }
    }

    @Override
    protected int getRespType() {
        return 1;
    }

    @Override
    public String toString() {
        return "BleDialInstallResp{" +
                "dialId=" + dialId +
                ", order=" + order +
                ", config=" + config +
                ", code=" + code +
                '}';
    }
}
