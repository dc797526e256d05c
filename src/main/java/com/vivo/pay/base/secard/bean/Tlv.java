/*
 * Stores a tag, a length and a value; the length counts hex characters.
 */
package com.vivo.pay.base.secard.bean;

/**
 * TLV:提供了三个参数
 * 一、标签
 * 二、标签值长度
 * 三、标签值长度对应的值
 */
public class Tlv {
    private String mTag;
    private int mLength;
    private String mValue;

    public Tlv(String tag, int length, String value) {
        mLength = length;
        mTag = tag;
        mValue = value;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public String toString() {
        // Length is shown as characters, bytes and hex bytes; 40 characters print as bytes:20 and
        // hex:14.
        return "mTag=[" + mTag + "]," +
                "mLength=[chars:" + mLength + " bytes:" + mLength / 2 +",hex:"+Integer.toHexString(mLength / 2)+ "],"
                + "mValue=[" + mValue + "]";
    }
}
