/*
 * Holds a config value given as a hex string, parsed once into a byte array that getValue
 * re-encodes on each call.
 */
package com.vivo.pay.base.secard.nfc.config.base;

import android.text.TextUtils;

import com.vivo.pay.base.secard.util.ByteUtil;

/**
 * Function: 值为十六进制字节数组的配置
 */
public class ArrayConfig extends BaseConfig {

    /**
     * Has no initializer because BaseConfig's constructor calls parseValue first; an initializer
     * would run afterwards and wipe the parsed array.
     */
    private byte[] bytes;

    public ArrayConfig(String key, String value) {
        super(key, value);
    }

    //将入参 value 十六进制字符串转换为字节数组
    @Override
    protected void parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new RuntimeException("ArrayConfig parseValue with empty params for key " + getKey());
        }

        byte[] tmp = ByteUtil.toByteArray(value); //十六进制字符串转换为字节数组
        if (tmp == null || tmp.length == 0) {
            throw new RuntimeException("ArrayConfig parseValue failed: " + value + " for key " + getKey());
        }

        this.bytes = tmp;
    }

    @Override
    public String getValue() {
        return ByteUtil.toHexString(bytes);
    }

    /**
     * Returns the stored array itself, so writes through it change this config, which Phase relies
     * on.
     */
    public byte[] getBytes() {
        return bytes;
    }
}
