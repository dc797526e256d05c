/*
 * Describes a request with no payload: it serializes to an empty byte array, ignores any payload
 * given to it, and reports business id 0x40 and command id 0xA1.
 */
package com.vivo.health.lib.bt;

import com.vivo.health.lib.ble.api.message.Request;

/**
 * FT模式的请求消息
 *
 */
public class FtInternalRequest extends Request
{
    @Override
    public byte[] toPayload()
    {
        return new byte[]{};
    }

    @Override
    public void parsePayload(byte[] payload)
    {
    }

    @Override
    public int getBusinessId()
    {
        return 0x40;
    }

    @Override
    public int getCommandId()
    {
        return 0xA1;
    }
}
