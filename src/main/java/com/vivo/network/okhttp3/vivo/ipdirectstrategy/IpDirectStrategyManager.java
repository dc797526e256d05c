/*
 * Keeps a process-wide map from domain names to lists of IP addresses, filled by parsing a JSON
 * array and read back per domain. A lazily created singleton holds the map. parseIpDirectStrategy
 * passes each parsed entry to putIps, which does the writing, and getIps returns the stored list,
 * or null for a domain never stored.
 */
package com.vivo.network.okhttp3.vivo.ipdirectstrategy;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpDirectStrategyManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile IpDirectStrategyManager instance;
    public ConcurrentHashMap<String, ArrayList<String>> ipStrategyMap = new ConcurrentHashMap<String, ArrayList<String>>();

    public static IpDirectStrategyManager getInstance() {
        if (instance == null) {
            synchronized (IpDirectStrategyManager.class) {
                if (instance == null) {
                    instance = new IpDirectStrategyManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<String> getIps(String domain) {
        // Returns the stored list itself, so a caller that edits it changes what later callers
        // see.
        return ipStrategyMap.get(domain);
    }

    public void parseIpDirectStrategy(String data) {
        if (!data.isEmpty()) {
            LogUtils.i("IpDirectStrategyManager", "parseIpDirectStrategy = " + data);
            try {
                JSONArray strategyArray = new JSONArray(data);
                for (int i = 0; i < strategyArray.length(); i++) {
                    ArrayList<String> ips = new ArrayList<String>();
                    JSONObject itemData = strategyArray.getJSONObject(i);
                    String domain = itemData.getString("domain");
                    String ipsStr = itemData.getString("ips");
                    if (!TextUtils.isEmpty(ipsStr)) {
                        String[] ipArray = ipsStr.split(",");
                        for (String ip : ipArray) {
                            if (!ip.isEmpty() && !ips.contains(ip))
                                ips.add(ip);
                        }
                    }
                    putIps(domain, ips);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void putIps(String domain, ArrayList<String> ips) {
        // An empty list is not stored, so a domain whose ips held no usable address keeps any list
        // it had before. A non-empty list replaces the old one.
        boolean validData = !TextUtils.isEmpty(domain) && !ips.isEmpty();
        if (validData) {
            ipStrategyMap.put(domain, ips);
        }
    }
}
