/*
 * Sets up the upgrade query endpoint as an HTTPS GET to a fixed path. The host depends on whether
 * the device counts as overseas and, if it does, on its country code.
 */
package com.vivo.vcode.impl.upgrade.query;

import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.net.UrlConfig;

public class UpgradeUrlConfig extends UrlConfig {

    {
        // The instance initializer runs before any constructor body, so every instance starts as
        // an HTTPS GET.
        useHttps(true);
        setMethod(HttpMethod.GET);
    }

    @Override
    public String getHost() {
        if (SystemUtil.isOversea()) {
            switch (SystemUtil.getCountryCode()) {
                case "RU":
                    return "";
                case "IN":
                    return "";
                default:
                    return "";
            }
        } else {
            return "appupgrade.example";
        }
    }

    @Override
    public String getPath() {
        return "/appSelfUpgrade";
    }

}
