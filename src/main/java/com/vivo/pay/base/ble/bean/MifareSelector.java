package com.vivo.pay.base.ble.bean;

/**
 * 公交卡选定字
 */
public class MifareSelector {
    /**
     * Used as the list position where ReadMifareResponse places the selector.
     */
    public byte index;
    public byte type = 0;
    public byte[] selectorData = null;

    @Override
    public String toString() {
        return "index:" + index + ",type:" + type + ",selectorData:" + selectorData;
    }
}
