package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * body that can be parsed as a byte array to {@link String}
 */

public class StringBody implements Body {
    private String value;

    private StringBody(String value) {
        this.value = value;
    }

    public static StringBody create(String value) {
        return new StringBody(value);
    }

    @Override
    public byte[] toBytes() {
        BusUtil.checkString(value, "the value of StringBody can not be null");
        return value.getBytes();
    }
}
