/*
 * Holds one cached resolution: host, network type, address strings, and a ttl that callers set to
 * an absolute expiry time in milliseconds.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import java.util.HashMap;

import org.json.JSONObject;

public class HostCacheEntry {


    public String host;

    public int connType;

    public String[] ips;

    public long ttl;

    public HostCacheEntry() {
    }

    public HostCacheEntry(String host, int connType, String[] ips, long ttl) {
        this.host = host;
        this.connType = connType;
        this.ips = ips;
        this.ttl = ttl;
    }

    public String getHost() {
        return host;
    }

    public int getConnType() {
        return connType;
    }

    public String[] getIps() {
        return ips;
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Both a null array and a zero-length array count as empty, and putEntry refuses such entries.
     */
    public boolean isIpsEmpty() {
        return this.ips == null || this.ips.length == 0;
    }

    @Override
    public String toString() {
        HashMap map = new HashMap();
        map.put("host", this.host);
        map.put("networkType", String.valueOf(this.connType));
        StringBuffer sb = new StringBuffer();
        if (this.ips != null && this.ips.length > 0) {
            String[] ips = this.ips;
            int length = ips.length;

            for (int i = 0; i < length; ++i) {
                String ip = ips[i];
                sb.append(ip + ";");
            }
        }

        map.put("resolveIp", sb.toString());
        map.put("timeStamp", String.valueOf(this.ttl));
        return new JSONObject(map).toString();
    }
}
