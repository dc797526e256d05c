/*
 * Decodes the watch's reply to the file-status query (business 23, response id resCmdId(1)): a
 * result code, the version name and the diff-support flag.
 */
package com.vivo.health.devices.watch.ota.ble;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * @description 获取文件发送状态的回复
 */
public class OTAFileStatusResponse extends Response {
    public String versionName;
    public int supportDiff;//是否支持差分包，1-支持，0-不支持

    @Override
    public int getCommandId() {
        return OTABleConstants.fileStatusResCmdId;
    }


    //是否支持差分包
    public boolean isSupportDiff() {
        // Only the value 1 counts as supported; 0 or any other number gives false.
        return supportDiff == 1;
    }

    @Override
    public void parsePayload(byte[] payloadBytes) {
        // Fields are read in payload order, code first via unpackCode; on an IOException, fields
        // read before it keep their values and later ones stay null or 0.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payloadBytes, 0, payloadBytes.length);
        try {
            unpackCode(unpacker);
            versionName = unpacker.unpackString();
            supportDiff = unpacker.unpackInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "OTAFileStatusResponse{" +
                "versionName='" + versionName + '\'' +
                ", supportDiff=" + supportDiff +
                ", code=" + code +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 23;
    }
}
