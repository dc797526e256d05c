/*
 * Turns an HTTP DNS response body of the form {"host": ..., "ips": [...]} into a HostCacheEntry.
 * The entry is tagged with the current network id and expires at now plus the configured cache
 * time.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * httpdns网络返回内容解析
 */
public class DomainJsonParser implements JsonParser {
    public DomainJsonParser() {
    }

    @Override
    public HostCacheEntry parse(String json) throws JSONException {
        // Empty input, a blank host, or a missing or empty ips array all yield null rather than an
        // exception. Malformed JSON throws JSONException from the JSONObject constructor.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            JSONObject object = new JSONObject(json);
            String host = object.optString("host", "");
            JSONArray array = object.optJSONArray("ips");
            if (array != null && array.length() > 0 && !TextUtils.isEmpty(host)) {
                String[] ips = new String[array.length()];

                for(int i = 0; i < array.length(); ++i) {
                    ips[i] = array.getString(i);
                }

                int networkType = NetEnvironmentParamsManager.getInstance().getNetworkId();
                long ttl = System.currentTimeMillis() + NetworkSDKConfig.getInstance().getDnsCacheTimeMillis();
                HostCacheEntry entry = new HostCacheEntry(host, networkType, ips, ttl);
                return entry;
            } else {
                return null;
            }
        }
    }
}
