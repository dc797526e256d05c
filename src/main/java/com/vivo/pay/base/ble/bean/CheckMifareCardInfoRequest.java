/*
 * Deprecated variant of the bus-card info request that keeps the parent payload and changes only
 * the command id to 4.
 */
package com.vivo.pay.base.ble.bean;

@Deprecated
public class CheckMifareCardInfoRequest extends CheckBuscardInfoRequest {

    @Override
    public byte[] toPayload() {
        return super.toPayload();
    }

    @Override
    public int getBusinessId() {
        return 17;
    }

    @Override
    public int getCommandId() {
        return 4;
    }
}
