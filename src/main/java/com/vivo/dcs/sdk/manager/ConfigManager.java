/*
 * Keeps the route configuration in a process-wide singleton. The constructor parses a built-in
 * JSON default, and handleConfigInfo later replaces the current ConfigInfo with a newly parsed
 * one. Parsing builds a complete new ConfigInfo before swapping it in, so readers of configInfo
 * see either the old object or the new one. getClientOper then searches the current routes to map
 * a route code and an operation type to a method type. The read* helpers wrap org.json opt*
 * lookups with guards for a null object and an empty key.
 */
package com.vivo.dcs.sdk.manager;

import android.text.TextUtils;

import com.vivo.dcs.sdk.model.ConfigInfo;
import com.vivo.dcs.sdk.model.RouteInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vivo.util.VLog;

public class ConfigManager {
    public static volatile ConfigManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check skip the lock
     * once the instance exists.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "ConfigManager";

    //	保存所有的路由的配置信息
    public ConfigInfo configInfo;

    public ConfigManager() {
        configInfo = new ConfigInfo();
        //给到默认值
        String mHardCode = "{\"endRoute\":9999999,\"startRoute\":1000001,\"supportDestination\":[{\"opers\":[{\"isClientOper\":1,\"methodType\":\"call\",\"perm\":0,\"type\":\"add\"}],\"routeCode\":1000001,\"supportQry\":false},{\"opers\":[{\"isClientOper\":1,\"methodType\":\"call\",\"perm\":0,\"type\":\"add\"}],\"routeCode\":1000002,\"supportQry\":true}]}";
        handleConfigInfo(mHardCode);
    }

    /**
     * 获取具体操作类型
     *
     * @param routeCode 目标路由
     * @param type      操作类型
     * @return 具体操作
     */
    public String getClientOper(int routeCode, String type) {
        // Returns the methodType of the first operation whose type equals the argument, scanning
        // routes in list order. A route with a matching code but no matching type is passed over,
        // and the scan continues. With the default config, (1000001, "add") yields "call" and
        // (1000001, "del") yields null. Returns null when no routes are loaded.
        List<RouteInfo> routeInfos = configInfo.getRouteInfos();
        if (routeInfos == null) {
            return null;
        }
        VLog.d(TAG, "getClientOper " + routeCode + ":" + type);
        for (RouteInfo temp : routeInfos) {
            if (temp.getRouteCode() == routeCode) {
                List<RouteInfo.OperateInfo> operateInfos = temp.getOperations();
                if (operateInfos == null) {
                    continue;
                }
                for (RouteInfo.OperateInfo item : operateInfos) {
                    if (TextUtils.equals(type, item.getType())) {
                        return item.getMethodType();
                    }
                }
            }
        }
        return null;
    }


    public ConfigInfo getConfigInfo() {
        return configInfo;
    }


    /**
     * Returns false for a null object or an empty key; otherwise optBoolean, which is also false
     * when the key is missing.
     */
    public final boolean readBoolean(JSONObject object, String key) {
        if (object == null) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return object.optBoolean(key);
    }

    /**
     * A missing key reads as 0, so a config without startRoute sets the range start to 0 instead
     * of keeping the ConfigInfo default.
     */
    public final int readInt(JSONObject object, String key) {
        if (object == null) {
            return 0;
        }
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return object.optInt(key);
    }

    /**
     * optString gives an empty string, not null, for a missing key; null comes back only for a
     * null object or an empty key.
     */
    public final String readString(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return object.optString(key);
    }


    public void handleConfigInfo(String initServerConfigInfo) {
        // Empty input resets to a fresh ConfigInfo with the default range and no routes, then
        // empties the old object's lists in place.
        if (TextUtils.isEmpty(initServerConfigInfo)) {
            VLog.d(TAG, "handleConfigInfo initServerConfigInfo is null");
            ConfigInfo old = configInfo;
            configInfo = new ConfigInfo();
            old.clearRoutes();
            return;
        }
        VLog.d(TAG, "handleConfigInfo start " + initServerConfigInfo);
        ConfigInfo temp;
        // Any parse failure, such as malformed JSON or a supportDestination that is not an array,
        // is caught before the swap, so the previous configuration stays active.
        try {
            temp = new ConfigInfo();
            JSONObject rootJson = new JSONObject(initServerConfigInfo);
            temp.setVersionCode(rootJson.optLong("versionCode"));
            temp.setStartRoute(readInt(rootJson, "startRoute"));
            temp.setEndRoute(readInt(rootJson, "endRoute"));
            if (rootJson.has("supportDestination")) {
                JSONArray routes = rootJson.getJSONArray("supportDestination");
                // An absent or empty supportDestination leaves routeInfos null, which makes
                // getClientOper return null for every lookup.
                if (routes != null && routes.length() > 0) {
                    List<RouteInfo> list = new ArrayList<>();
                    for (int i = 0; i < routes.length(); i++) {
                        RouteInfo routeInfo = new RouteInfo();
                        JSONObject routeJson = routes.getJSONObject(i);
                        routeInfo.setRouteCode(readInt(routeJson, "routeCode"));
                        routeInfo.setSupportQry(readBoolean(routeJson, "supportQry"));
                        List<RouteInfo.OperateInfo> operateInfos = new ArrayList<>();
                        if (routeJson.has("opers")) {
                            JSONArray opers = routeJson.getJSONArray("opers");
                            if (opers.length() > 0) {
                                List<RouteInfo.OperateInfo> temps = new ArrayList<>();
                                RouteInfo.OperateInfo operateInfo = null;
                                for (int j = 0; j < opers.length(); j++) {
                                    JSONObject operJson = opers.getJSONObject(j);
                                    operateInfo = new RouteInfo.OperateInfo();
                                    operateInfo.setType(readString(operJson, "type"));
                                    operateInfo.setMethodType(readString(operJson, "methodType"));
                                    operateInfo.setClientOper(readInt(operJson, "isClientOper"));
                                    temps.add(operateInfo);
                                }
                                operateInfos.addAll(temps);
                            }
                        }
                        routeInfo.setOperations(operateInfos);
                        list.add(routeInfo);
                    }
                    temp.setRouteInfos(list);
                }
            } else {
                VLog.d(TAG, "handleConfigInfo has not  clientopers");
            }
            // The swap comes first, then the clear: the old ConfigInfo's lists are emptied in
            // place, so anyone still holding the old object sees no routes.
            ConfigInfo old = configInfo;
            configInfo = temp;
            old.clearRoutes();
        } catch (Exception e) {
            VLog.e(TAG, "parseConfigInfo ", e);
        }
        VLog.d(TAG, "handleConfigInfo end");
    }
}
