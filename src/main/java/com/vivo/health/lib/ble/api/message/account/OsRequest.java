/*
 * Request with bid 1 and cid 3 that sends osCode as a msgpack short and then osName as a string.
 * On IOException the bytes packed so far are returned.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

@Deprecated
public class OsRequest extends Request {
    public short osCode;
    public String osName;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // osCode is declared short, so any value it holds is packed without being cut.
            packer.packShort(osCode)
                    .packString(osName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 1;
    }

    @Override
    public int getCommandId() {
        return 3;
    }

}
