/*
 * Keeps security-related settings taken from a Config in one lazily created process-wide instance:
 * a header domain white list, a ping status check time, two model switches and a confidence
 * number. applyConfig copies the scalar values and rebuilds the white list from a
 * semicolon-separated string. The getters expose the values, and the list as the live shared
 * object.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.Config;

import java.util.concurrent.CopyOnWriteArrayList;

public class SecurityConfigManager {
    public volatile static SecurityConfigManager instance;

    public static SecurityConfigManager getInstance() {
        if (null == instance) {
            synchronized (SecurityConfigManager.class) {
                if (null == instance) {
                    instance = new SecurityConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write, so readers iterate a snapshot while applyConfig clears and refills it; a
     * reader between the clear and the refill can see it empty.
     */
    public CopyOnWriteArrayList<String> headerDomainWhiteList = new CopyOnWriteArrayList<>();

    public int checkPingStatusTime = 0;

    /**
     * Boxed and unboxed by the getters; both switches start false, and confidenceNumber starts at
     * 0.
     */
    public Boolean connectMultiplexModelEnabled = false;

    public Boolean optimalRoutingModelEnabled = false;

    public int confidenceNumber;

    public SecurityConfigManager() {
    }

    public int getCheckPingStatusTime() {
        return checkPingStatusTime;
    }

    public boolean getConnectMultiplexModelEnabled() {
        return connectMultiplexModelEnabled;
    }

    public boolean getOptimalRoutingModelEnabled() {
        return optimalRoutingModelEnabled;
    }

    public int getConfidenceNumber() {
        return confidenceNumber;
    }

    public CopyOnWriteArrayList<String> getHeaderDomainWhiteList() {
        return headerDomainWhiteList;
    }

    /**
     * A null config changes nothing. Example: "a.com;;b.com;a.com" becomes [a.com, b.com], and an
     * empty string leaves the list empty.
     */
    public void applyConfig(Config config) {
        if (config != null) {
            checkPingStatusTime = config.checkPingStatusTime;
            connectMultiplexModelEnabled = config.connectMultiplexModelEnable;
            optimalRoutingModelEnabled = config.optimalRoutingModelEnable;
            confidenceNumber = config.confidenceNumber;
            headerDomainWhiteList.clear();
            if (!TextUtils.isEmpty(config.httpHeaderDomainWhiteList)) {
                String[] tokens = config.httpHeaderDomainWhiteList.split(";");
                for (String token : tokens) {
                    if (!token.isEmpty() && !headerDomainWhiteList.contains(token)) {
                        headerDomainWhiteList.add(token);
                    }
                }
            }
        }
    }
}
