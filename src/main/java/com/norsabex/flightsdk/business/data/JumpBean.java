package com.norsabex.flightsdk.business.data;

import androidx.annotation.Keep;

/**
 * One jump of a flight card: key names the target (check-in, boarding pass, detail, ...), value
 * is its deep link.
 */
@Keep
public class JumpBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "JumpBean{key='" + key + "', value='" + value + "'}";
    }
}
