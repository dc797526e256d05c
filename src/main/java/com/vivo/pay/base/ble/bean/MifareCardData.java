/*
 * Holds the data read from a bus card: uid, selectors, encryption flag and card type. The selector
 * type is generic.
 */
package com.vivo.pay.base.ble.bean;

/**
 * 公交卡数据部分
 */
public class MifareCardData<T> {
    public byte[] uid;
    public T selectors;
    public boolean encryptFlag;
    public short cardType;

    public MifareCardData(T selectors) {
        this.selectors = selectors;
    }

    @Override
    public String toString() {
        // uid is a byte array, so the text shows its identity rather than its bytes.
        return "uid:" + uid + ",selectors:" + selectors + ",encryptFlag:" + encryptFlag + ",cardType:" + cardType;
    }
}
