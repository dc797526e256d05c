package com.vivo.framework.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading values out of org.json objects.
 */
public class JsonParser {

    private JsonParser() {
    }

    /** The strings of the array under the name; empty when there is no such array. */
    public static List<String> getArrayStr(String name, JSONObject object) {
        List<String> result = new ArrayList<>();
        JSONArray array = object == null ? null : object.optJSONArray(name);
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }
}
