/*
 * Holds one argument as two strings, a type tag in primitive and its text in value, and converts
 * it to and from a JSONObject with the same two keys. The staticFrom factories either set both
 * fields directly or delegate to fromJson.
 */
package com.vivo.vipc.internal.producer.nuwa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 * "primitive":"string",
 * "value":"WMScene.java"
 * }
 */
public final class ArgsBean implements JsonFormat {
    public String primitive;

    public String value;

    public static ArgsBean staticFrom(String primitive, String value) {
        ArgsBean result = new ArgsBean();
        result.primitive = primitive;
        result.value = value;
        return result;
    }

    public static ArgsBean staticFrom(JSONObject object) {
        ArgsBean result = new ArgsBean();
        result.fromJson(object);
        return result;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        // putOpt skips null values, so a field left null is absent from the output rather than
        // written as JSON null.
        object.putOpt("primitive", primitive);
        object.putOpt("value", value);
        return object;
    }

    public void fromJson(JSONObject object) {
        if (object == null) {
            return;
        }
        // optString gives an empty string for a missing key, so a field that was null before
        // toJson comes back as an empty string after a fromJson round trip.
        primitive = object.optString("primitive");
        value = object.optString("value");
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ArgsBean{");
        builder.append("primitive=\'").append(this.primitive).append("\'").append(", value=\'").append(this.value).append("\'");
        builder.append('}');
        return builder.toString();
    }
}
