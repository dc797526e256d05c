/*
 * Describes one function call as an id, a function name and an ordered list of ArgsBean arguments.
 * It is serialised to a JSONObject whose args key holds a JSON array built from each argument's
 * own toJson. The staticFrom overloads either take the fields and arguments directly or delegate
 * to fromJson, which rebuilds each argument through ArgsBean.staticFrom.
 */
package com.vivo.vipc.internal.producer.nuwa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FunctionsBean implements JsonFormat {
    public String id;
    public String function;
    /**
     * Starts as an empty list so the factories and fromJson can append to it without a null check.
     */
    public List<ArgsBean> args = new ArrayList<>();

    public static FunctionsBean staticFrom(String id, String function, ArgsBean args) {
        final FunctionsBean result = new FunctionsBean();
        result.id = id;
        result.function = function;
        result.args.add(args);
        return result;
    }

    public static FunctionsBean staticFrom(String id, String function, List<ArgsBean> args) {
        final FunctionsBean result = new FunctionsBean();
        result.id = id;
        result.function = function;
        // addAll copies the caller's elements into this bean's own list, so later changes to the
        // passed list are not seen here.
        result.args.addAll(args);
        return result;
    }

    public static FunctionsBean staticFrom(JSONObject object) {
        final FunctionsBean result = new FunctionsBean();
        result.fromJson(object);
        return result;
    }

    public JSONObject toJson() throws JSONException {

        final JSONObject object = new JSONObject();
        object.putOpt("id", id);
        object.putOpt("function", function);
        final JSONArray array = new JSONArray();
        for (ArgsBean item : args) {
            array.put(item.toJson());
        }
        // The args key is always written, as an empty array when there are no arguments.
        object.putOpt("args", array);
        return object;
    }

    public void fromJson(JSONObject object) {
        if (object == null) {
            return;
        }

        id = object.optString("id");
        function = object.optString("function");

        JSONArray array = object.optJSONArray("args");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // Entries are appended to whatever args already holds, so calling fromJson on a
                // filled bean adds to it. A non-object element gives null from optJSONObject,
                // which ArgsBean.staticFrom turns into an argument with null fields.
                args.add(ArgsBean.staticFrom(array.optJSONObject(i)));
            }
        }
    }

    @Override
    public String toString() {
        return "FunctionsBean{" + "id=\'" + id + "\'" +
                ", function=\'" + function + "\'" +
                ", args=" + args +
                '}';
    }
}
