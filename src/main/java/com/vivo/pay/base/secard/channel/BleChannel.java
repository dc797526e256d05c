/*
 * Implements IApduChannel without reaching any card: openChannel and transmitApdu return null for
 * every input, and closeChannel does nothing.
 */
package com.vivo.pay.base.secard.channel;

import com.vivo.pay.base.secard.exception.SeCardException;

/**
 * @Description SE卡通道-BLE
 * @PackageName com.vivo.pay.base.secard.channel
 */
public class BleChannel implements IApduChannel {

    @Override
    public String openChannel(String aid, boolean isBasicChannel) throws SeCardException {
        return null;
    }

    @Override
    public String transmitApdu(String filter) throws SeCardException {
        return null;
    }

    @Override
    public void closeChannel() {
    }
}
