/*
 * Dial response of type 2 that reads an updated dial's id and, for custom dials, its color,
 * background and shortcut list into config.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import com.vivo.health.devices.watch.dial.dao.entity.ble.common.BleDialSelfConfig;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.msgpack.core.MessageUnpacker;

public class BleDialUpdateResp extends BleDialComResp {

    public BleDialSelfConfig config = new BleDialSelfConfig();
    public boolean custom = false;

    @Override
    protected void parseBody(final MessageUnpacker unPacker) throws IOException {
        // Unlike the install response, the id goes into config before the custom check, so it is
        // set even for non-custom dials.
        config.dialId = BleMsgUtils.unpackU32(unPacker, "dial update resp dialId");
        custom = BleMsgUtils.unpackU8(unPacker, "dial install resp custom") == 1;
        // Color and background are optional trailing fields, read only when data remains and
        // custom is 1; otherwise they keep their constructed values.
        if (!unPacker.hasNext()) {
            return;
        }
        if (!custom) {
            return;
        }
        config.color = BleMsgUtils.unpackU8(unPacker, "dial update resp config_color");
        config.background = BleMsgUtils.unpackU8(unPacker, "dial update resp config_background");
        if (!unPacker.hasNext()) {
            return;
        }
        int size = unPacker.unpackArrayHeader();
        // A zero-length shortcut array leaves shortcutIdList as constructed.
        if (size > 0) {
            config.shortcutIdList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                int shortcutId = BleMsgUtils.unpackU8(unPacker, "dial update resp config_shortcutId");
                config.shortcutIdList.add(shortcutId);
            }
        }
    }

    @Override
    protected int getRespType() {
        return 2;
    }

    @Override
    public String toString() {
        return "BleDialUpdateResp{" +
                "config=" + config +
                ", code=" + code +
                '}';
    }
}
