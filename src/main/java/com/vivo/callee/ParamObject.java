package com.vivo.callee;

import java.io.Serializable;

/**
 * A value with its type, as one parameter of an event sent to another part of the app.
 */
public class ParamObject implements Serializable {

    private final Class<?> type;

    private final Object value;

    private ParamObject(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static <T> ParamObject buildParamObject(Class<T> type, T value) {
        return new ParamObject(type, value);
    }

    public Class<?> getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
