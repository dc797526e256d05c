/*
 * Parses the reply to the config-list query: a result code, then an array with an aid and an
 * integrity byte per entry.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.pay.base.blebiz.NfcResponse;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class CheckConfigListRsp extends NfcResponse {

    // 结果码
    private short resultCode;

    // 卡信息（aid号和完整性标识）
    private List<ConfigItem> configItems;

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker msgUnpack = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            resultCode = msgUnpack.unpackShort();
            // Created only inside parsePayload, so getConfigItems returns null before parsing or
            // if unpacking the result code fails.
            configItems = new LinkedList<ConfigItem>();
            int arraySize = msgUnpack.unpackArrayHeader();
            for (int i = 0; i < arraySize; i++){
                // Each aid arrives as msgpack binary; its length header is read first, then that
                // many bytes, which are stored as a hex string.
                String aid = ByteUtil.toHexString(msgUnpack.readPayload(msgUnpack.unpackBinaryHeader()));
                byte integrity = msgUnpack.unpackByte();
                configItems.add(new ConfigItem(aid, integrity));
            }
        } catch (IOException e) {
            // On a read error the entries parsed so far stay in the list, so callers may see a
            // partial list.
            Logger.e("CheckConfigListRsp", "Exception:" + e.getMessage());
        }

    }

    public short getResultCode() {
        return resultCode;
    }

    public List<ConfigItem> getConfigItems() {
        return configItems;
    }

    @Override
    public int getCommandId() {
        return 138;
    }
}
