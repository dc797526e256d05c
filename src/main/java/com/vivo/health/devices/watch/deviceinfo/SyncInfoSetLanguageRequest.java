/*
 * Request for business 25, command 5, that carries a language code set by
 * DeviceInfoModule.syncLanguage: 0 for Chinese, 2 for any other language.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * 同步语言到手表
 */
@MsgPackData
public class SyncInfoSetLanguageRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public int language;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 25;
    }

    @Override
    public int getCommandId() {
        return 5;
    }

    @Override
    public void parsePayload(byte[] data) {

    }
}
