/*
 * Describes one supported route: its code, a query flag and the list of operations it accepts.
 */
package com.vivo.dcs.sdk.model;

import java.util.List;

public class RouteInfo {

    public int routeCode;
    public boolean supportQry = false;
    public List<OperateInfo> operations;

    public List<OperateInfo> getOperations() {
        return operations;
    }

    public int getRouteCode() {
        return routeCode;
    }

    public void setOperations(List<OperateInfo> operations) {
        this.operations = operations;
    }

    public void setRouteCode(int routeCode) {
        this.routeCode = routeCode;
    }

    public void setSupportQry(boolean supportQry) {
        this.supportQry = supportQry;
    }


    /**
     * One operation entry: ConfigManager.getClientOper matches type against the requested
     * operation type and returns methodType. isClientOper defaults to 0 until it is set.
     */
    public static class OperateInfo{
        public String type;
        public String methodType;
        public int isClientOper = 0;

        public String getMethodType() {
            return methodType;
        }

        public String getType() {
            return type;
        }

        public void setClientOper(int clientOper) {
            isClientOper = clientOper;
        }

        public void setMethodType(String methodType) {
            this.methodType = methodType;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
