/*
 * Base for one key/value config entry. The constructor rejects an empty key or value, stores the
 * key, then lets the subclass parse the value.
 */
package com.vivo.pay.base.secard.nfc.config.base;

import android.text.TextUtils;

/**
 * Function: 配置父类，保存 key 并解析 value
 */
public abstract class BaseConfig {

    protected String key;

    BaseConfig(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            throw new RuntimeException("BaseConfig empty params, key: " + key + ", value:" + value);
        }
        this.key = key;
        // Runs before subclass field initializers, and after the key is set so that parse errors
        // can name the key.
        parseValue(value);
    }

    public String getKey() {
        return key;
    }

    public abstract String getValue();

    protected abstract void parseValue(String value); //解析入参 value
}
