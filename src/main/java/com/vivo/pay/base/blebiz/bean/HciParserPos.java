/*
 * Mutable holder for one parse position: a flag byte, an offset and a length, plus a value string.
 * value starts as an empty string rather than null, so getValue returns non-null until setValue is
 * given null.
 */
package com.vivo.pay.base.blebiz.bean;

/**
 * @Description: 解析位置
 */
public class HciParserPos {

    private byte flag;
    private int offset;
    private int length;
    private String value = "";

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
