/*
 * Holds the quick-app IP and domain lists and an intercept switch in one lazily created
 * process-wide instance, seeded from built-in lists. applyConfig rebuilds both lists from
 * comma-separated strings in a Config and copies the switch. The getters return the built-in lists
 * whenever a rebuilt list ends up empty, so an empty server value means the defaults are used.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class QuickAppConfigManager {
    /**
     * Public and mutable, and returned directly by the getters as the fallback, so any change here
     * affects every caller that falls back.
     */
    public static final ArrayList<String> defaultIpList = new ArrayList<>(Arrays.asList(
            "203.0.113.7",
            "127.168.123.234"));
    public static final ArrayList<String> defaultDomainList = new ArrayList<>(Arrays.asList(
            "v2.thefatherofsalmon.com",
            "thefatherofsalmon.com",
            "qallzmx.quicklyopen.com"));
    /**
     * Start as copies of the defaults and hold server values after applyConfig; they can become
     * empty.
     */
    public ArrayList<String> ipList = new ArrayList<>();
    public ArrayList<String> domainList = new ArrayList<>();
    public boolean interceptEnabled = false;

    public QuickAppConfigManager() {
        ipList.addAll(defaultIpList);
        domainList.addAll(defaultDomainList);
        interceptEnabled = false;
    }

    /**
     * Double-checked locking; volatile makes later readers see a fully constructed instance. The
     * lock is NetworkSDKConfig.class, so it is shared with anything else that synchronizes on that
     * class.
     */
    public volatile static QuickAppConfigManager instance;

    public static QuickAppConfigManager getInstance() {
        if (null == instance) {
            synchronized (NetworkSDKConfig.class) {
                if (null == instance) {
                    instance = new QuickAppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getDomainList() {
        return domainList.size() == 0 ? defaultDomainList : domainList;
    }

    public ArrayList<String> getIpList() {
        return ipList.size() == 0 ? defaultIpList : ipList;
    }

    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    /**
     * A null config changes nothing. Otherwise both lists are cleared first, so old entries never
     * survive; an empty new string leaves a list empty and the getters return to the defaults.
     */
    public void applyConfig(Config config) {
        if (config == null) {
            return;
        }
        // 清除历史数据
        ipList.clear();
        domainList.clear();
        // 保存开关
        interceptEnabled = config.quickAppInterceptEnable;
        // 解析ip列表
        if (!TextUtils.isEmpty(config.quickAppIpList)) {
            // Example: "a,,b,a" gives tokens a, "", b, a and the list [a, b]. Tokens are not
            // trimmed, so "a, b" keeps " b" with its leading space.
            String[] tokens = config.quickAppIpList.split(",");
            for (String token : tokens) {
                if (!token.isEmpty() && !ipList.contains(token)) {
                    ipList.add(token);
                }
            }
        }
        // 解析域名列表
        if (!TextUtils.isEmpty(config.quickAppDomainList)) {
            String[] tokens = config.quickAppDomainList.split(",");
            for (String token : tokens) {
                if (!token.isEmpty() && !domainList.contains(token)) {
                    domainList.add(token);
                }
            }
        }
    }
}
