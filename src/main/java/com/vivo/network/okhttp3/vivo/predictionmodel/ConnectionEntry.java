/*
 * Holds one reuse observation for an ip on a network type: when it was recorded, the idle time
 * involved, and the exception message, where an empty message marks a success and any other text a
 * failure.
 */
package com.vivo.network.okhttp3.vivo.predictionmodel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectionEntry {
    public int networkType;
    public String ip;
    public long requestTime;
    public long idleTime;
    public String exception;

    public ConnectionEntry(int networkType, String ip, long requestTime, long idleTime, String exception) {
        this.networkType = networkType;
        this.ip = ip;
        this.requestTime = requestTime;
        this.idleTime = idleTime;
        this.exception = exception;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getException() {
        return exception;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public String getIp() {
        return ip;
    }

    public long getRequestTime() {
        return requestTime;
    }

    @Override
    public String toString() {
        // Every value goes in as a string, so numbers appear quoted, e.g. "idleTime":"30000"; key
        // order follows the HashMap and is not fixed.
        Map<String, String> mapRet = new HashMap<>();
        mapRet.put("ip", ip);
        mapRet.put("networkType", String.valueOf(networkType));
        mapRet.put("requestTime", String.valueOf(requestTime));
        mapRet.put("idleTime", String.valueOf(idleTime));
        mapRet.put("exception", exception);
        return new JSONObject(mapRet).toString();
    }
}
