/*
 * Keeps a config value as the unchanged non-empty string, which getValue returns as-is.
 */
package com.vivo.pay.base.secard.nfc.config.base;

import android.text.TextUtils;

/**
 * Function: 配置信息中相关参数的 key，value 的 value 转换为 String 值
 */
public class StringConfig extends BaseConfig{

    /**
     * Set from the super constructor through parseValue, so it carries no initializer.
     */
    private String value;

    @Override
    protected void parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new RuntimeException("StringConfig parseValue with empty params for key " + getKey());
        }
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    protected StringConfig() {
        super(null, null);
    }
}
