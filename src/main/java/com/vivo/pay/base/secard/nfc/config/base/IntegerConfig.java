/*
 * Keeps a config value as a decimal int, parsed with Integer.parseInt and printed back with
 * Integer.toString.
 */
package com.vivo.pay.base.secard.nfc.config.base;

import android.text.TextUtils;

/**
 * Function: 配置信息中相关参数的 key，value 的 value 转换为 int 值
 */
public class IntegerConfig extends BaseConfig{

    private int value;

    @Override
    protected void parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new RuntimeException("IntegerConfig parseValue with empty params for key " + getKey());
        }
        try {
            // Accepts only plain decimal text: "12" gives 12, while "0x0C" or a value beyond int
            // range throws and is rethrown as a RuntimeException naming the key.
            this.value = Integer.parseInt(value);
        } catch (Exception e) {
            throw new RuntimeException("IntegerConfig parse value(" + value + ") exception: " + e + " for key " +  getKey());
        }
    }

    @Override
    public String getValue() {
        return Integer.toString(value);
    }

    protected IntegerConfig() {
        super(null, null);
    }
}
