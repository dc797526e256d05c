/*
 * Holds one parsed route configuration: the route-code range, the list of supported routes and a
 * version code.
 */
package com.vivo.dcs.sdk.model;

import java.util.List;

// 包装配置信息
public class ConfigInfo {

    /**
     * These defaults apply only when no setter runs; parsed configs overwrite them, writing 0 for
     * missing keys.
     */
    public int startRoute = 1000001;
    public int endRoute = 9999999;
    public List<RouteInfo> routeInfos;
    public long versionCode;

    /**
     * Empties each route's operation list and then the route list, all in place; does nothing if
     * routes were never set.
     */
    public void clearRoutes() {
        if (routeInfos != null) {
            for (RouteInfo item : routeInfos) {
                if (item.getOperations() != null) {
                    item.getOperations().clear();
                }
            }
            routeInfos.clear();
        }
    }

    public int getEndRoute() {
        return endRoute;
    }

    public int getStartRoute() {
        return startRoute;
    }

    public List<RouteInfo> getRouteInfos() {
        return routeInfos;
    }

    public void setEndRoute(int endRoute) {
        this.endRoute = endRoute;
    }

    public void setStartRoute(int startRoute) {
        this.startRoute = startRoute;
    }

    public void setRouteInfos(List<RouteInfo> routeInfos) {
        this.routeInfos = routeInfos;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

}
