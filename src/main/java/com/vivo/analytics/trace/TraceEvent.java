/*
 * An event trace. It carries an id, a type, params, a timestamp, the network type, a trace-id
 * chain and a user id. It also has a report type, jump params offered to later events, and
 * `preParams` received from earlier jump events. `toJson`, which `getData` calls, writes these as
 * JSON and leaves out empty values, and `setData` reads them back under the same keys.
 * `report_type` and `intercept_pierce` are only written or read while
 * `ConfigManager.reportTypeEnabled` is true. `jumpParams` is never serialized. The trace type is
 * 2.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.JsonUtils;
import com.vivo.analytics.util.Validator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NoPorGuard
public class TraceEvent extends TraceTable {
    // 事件id
    private String eventId;
    // Trace数据属性
    private Map<String, String> params;

    /**
     * The event's own time, where -1 means unset. `getTime`/`setTime` are overridden to use this
     * field, so the base `mTime` is not used for events; `TraceManager` fills in the current time
     * when it is -1.
     */
    private long time2 = -1;
    private String netType;
    /**
     * -1 means unset, which `TraceManager` reports. 2 marks a jump event, which joins the
     * recent-event chain and may set `jumpParams`.
     */
    private int type = -1;
    /**
     * Hyphen-joined ids of recent jump events, set by `TraceManager` before this event is added to
     * that chain.
     */
    private String traceId;
    private int reportType = -1; // default
    private String userId;
    /**
     * Jump params of earlier events with @-prefixed keys, filled by `TraceManager` only when
     * `interceptPierce` is set.
     */
    private Map<String, String> preParams;
    private Map<String, String> jumpParams;
    private boolean interceptPierce;

    /**
     * Used for rows rebuilt from stored JSON through `setData`.
     */
    TraceEvent() {
    }

    public TraceEvent(String eventId, int type, Map<String, String> params) {
        this();
        this.eventId = eventId;
        this.params = params;
        this.type = type;
    }

    /**
     * 上报类型，默认值为 -1
     *
     * @return 上报类型
     */
    public int getReportType() {
        return reportType;
    }

    /**
     * 设置上报类型
     *
     * @param type 上报类型
     */
    public void setReportType(int type) {
        this.reportType = type;
    }

    public Map<String, String> getJumpParams() {
        return jumpParams;
    }

    /**
     * 调用该接口向后续页面传递参数，仅在跳转事件（type 为 2）中有效 <br>
     * 开启 interceptPierce 的后续事件会携带这些参数，参数键前自动加上 @ 符号 <br>
     *
     * @param params 透传参数
     */
    public void setJumpParams(Map<String, String> params) {
        // The type must already be set, as the constructor does, because any type other than 2 is
        // reported and the previous `jumpParams` are kept.
        if (type != 2) {
            Validator.reportError("透传参数只能在跳转事件中使用");
            return;
        }
        this.jumpParams = params;
    }

    public boolean isInterceptPierce() {
        return interceptPierce;
    }

    /**
     * 设置为 true 时，该事件会携带最近跳转事件的透传参数，越早的事件其参数键前的 @ 越多 <br/>
     *
     * @param interceptPierce 是否携带之前跳转事件的透传参数
     */
    public void setInterceptPierce(boolean interceptPierce) {
        this.interceptPierce = interceptPierce;
    }

    protected void setPreParams(Map<String, String> params) {
        this.preParams = params;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    @Override
    public long getTime() {
        return time2;
    }

    @Override
    public void setTime(long time) {
        this.time2 = time;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "TraceEvent [mEventId=" + eventId + ", mParams size is "
                + (params == null ? 0 : params.size()) + ", mTraceId=" + traceId
                + ", mTime=" + time2 + "]";
    }

    @Override
    public int getTraceType() {
        return 2;
    }

    @Override
    public String getData() {
        return toJson().toString();
    }

    @Override
    public void setData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            time2 = JsonUtils.getLong("event_time", object);
            netType = JsonUtils.getString("nt", object);
            eventId = JsonUtils.getString("event_id", object);
            traceId = JsonUtils.getString("trace_id", object);
            userId = JsonUtils.getString("userid", object);
            // With the flag off, `reportType` and `interceptPierce` keep their defaults of -1 and
            // false.
            if (ConfigManager.reportTypeEnabled) {
                reportType = JsonUtils.getInt("report_type", object);
                // `toJson` writes this as the string "1" or "0", so only "1" means true.
                interceptPierce = "1".equals(JsonUtils.getString("intercept_pierce", object));
            }
            if (object.has("params")) {
                JSONObject params = JsonUtils
                        .getJSONObject("params", object);
                JSONArray keys = params.names();
                int key_size = keys == null ? 0 : keys.length();
                // The map is replaced only when at least one key is present. An empty `"params"`
                // object leaves the existing map as it is, which is null for an instance from the
                // no-arg constructor.
                if (key_size > 0) {
                    this.params = new HashMap<String, String>();
                }
                for (int i = 0; i < key_size; i++) {
                    String oneKey = keys.getString(i);
                    this.params.put(oneKey, JsonUtils.getString(oneKey, params));
                }

            }

            if (object.has("preparams")) {
                JSONObject preParams = JsonUtils
                        .getJSONObject("preparams", object);

                JSONArray keys = preParams.names();
                int key_size = keys == null ? 0 : keys.length();
                // Same rule as for params: an empty `"preparams"` object leaves `preParams`
                // unchanged.
                if (key_size > 0) {
                    this.preParams = new HashMap<String, String>();
                }
                for (int i = 0; i < key_size; i++) {
                    String oneKey = keys.getString(i);
                    this.preParams.put(oneKey, JsonUtils.getString(oneKey, preParams));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * A missing time is reported but the other fields are still written. Empty strings and empty
     * maps are left out. For example, time 5, id "e1" and params {k:"v"} with the flag off give
     * {"event_time":5,"event_id":"e1","params":{"k":"v"}}.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            if (time2 != -1) {
                object.put("event_time", time2);
            } else {
                Validator.reportError("获取时间异常");
            }

            if (!TextUtils.isEmpty(netType)) {
                object.put("nt", netType);
            }

            if (!TextUtils.isEmpty(eventId)) {
                object.put("event_id", eventId);
            }

            if (!TextUtils.isEmpty(traceId)) {
                object.put("trace_id", traceId);
            }

            if (!TextUtils.isEmpty(userId)) {
                object.put("userid", userId);
            }

            if (ConfigManager.reportTypeEnabled) {
                object.put("report_type", reportType);
                object.put("intercept_pierce",
                        interceptPierce ? "1" : "0");
            }
            if (params != null) {
                Set<String> param_key = params.keySet();
                JSONObject param_value = new JSONObject();
                // An empty params map produces no `"params"` key at all.
                if (param_key.size() > 0) {
                    for (String item : param_key) {
                        param_value.put(item, params.get(item));
                    }
                    object.put("params", param_value);
                }
            }

            if (preParams != null) {
                Set<String> param_key = preParams.keySet();
                if(param_key.size() > 0){
                    JSONObject param_value = new JSONObject();
                    for (String item : param_key) {
                        param_value.put(item, preParams.get(item));
                    }
                    object.put("preparams", param_value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
