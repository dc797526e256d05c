/*
 * Keeps a config value as a single byte parsed from hex text, which getValue returns re-encoded as
 * hex.
 */
package com.vivo.pay.base.secard.nfc.config.base;

import android.text.TextUtils;

import com.vivo.pay.base.secard.util.ByteUtil;

/**
 * Function: 配置信息中相关参数的 key ， value 的 value 转换为 一个字节
 */
public class TechMaskConfig extends BaseConfig{

    private byte value;

    @Override
    protected void parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new RuntimeException("TechMaskConfig parseValue with empty params for key " + getKey());
        }

        byte[] tmp = ByteUtil.toByteArray(value);
        if (tmp == null || tmp.length == 0) {
            throw new RuntimeException("TechMaskConfig parseValue failed: " + value + " for key " + getKey());
        }
        // Keeps only the first parsed byte and drops the rest, so "0A0B" is stored as 0x0A.
        this.value = tmp[0];
    }

    @Override
    public String getValue() {
        return ByteUtil.toHexString(value);
    }

    protected TechMaskConfig() {
        super(null, null);
    }
}
