/*
 * Carries one common value, identified by id and valueId and tagged with a type, as four strings
 * that map one-to-one onto keys of a JSONObject. Instances are built through staticFrom, either
 * from the four strings or from a JSONObject via fromJson. toString hides value unless PII logging
 * is on.
 */
package com.vivo.vipc.internal.producer.nuwa;

import com.vivo.vipc.internal.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 * "id":"vApp",
 * "type":"VIVOSDK_type_abio",
 * "value":"string",
 * "valueId":"23094SKKK"
 * }
 */
public final class UpdateCommonValuesBean implements JsonFormat {

    public String id;
    public String type;
    public String value;
    public String valueId;

    public static UpdateCommonValuesBean staticFrom(String id, String type, String value,
            String valueId) {
        UpdateCommonValuesBean result = new UpdateCommonValuesBean();
        result.id = id;
        result.type = type;
        result.value = value;
        result.valueId = valueId;
        return result;
    }

    public static UpdateCommonValuesBean staticFrom(JSONObject object) {
        UpdateCommonValuesBean result = new UpdateCommonValuesBean();
        result.fromJson(object);
        return result;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("id", id);
        object.putOpt("type", type);
        object.putOpt("value", value);
        object.putOpt("valueId", valueId);
        return object;
    }

    public void fromJson(JSONObject object) {
        if (object == null) {
            return;
        }
        // A null object leaves every field as it was; otherwise each missing key becomes an empty
        // string, and putOpt in toJson leaves null fields out entirely.
        id = object.optString("id");
        type = object.optString("type");
        value = object.optString("value");
        valueId = object.optString("valueId");
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("UpdateCommonValuesBean{");
        builder.append("id=\'").append(id).append('\'');
        builder.append(", type=\'").append(type).append('\'');
        builder.append(", valueId=\'").append(valueId).append('\'');
        // value is the only field gated on LogUtils.piiLogEnabled. With that flag off, the text
        // ends after valueId, for example UpdateCommonValuesBean{id='a', type='b', valueId='c'}.
        if (LogUtils.piiLogEnabled) {
            builder.append(", value=\'").append(value).append('\'');
        }
        builder.append('}');
        return builder.toString();
    }
}
