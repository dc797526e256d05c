/*
 * Sets the static NetUrlConstants.baseUrl field when init is called, and lets a caller store one
 * of two fixed URLs under the BASE_URL_TAG preference key.
 */
package com.vivo.health.example.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.framework.constant.NetUrlConstants;
import com.vivo.framework.utils.SPUtil;

public class BaseUrlSwitcherUtil {

    public static void init(Context applicationContext) {
        if (!"release".equals("release")) {
            if (TextUtils.isEmpty(SPUtil.get(applicationContext, "BASE_URL_TAG", ""))) {
                NetUrlConstants.baseUrl = "http://health-pre.example/";
            } else {
                NetUrlConstants.baseUrl = SPUtil.get(applicationContext, "BASE_URL_TAG", "");
            }
        } else {
            // A health.baseUrl system property overrides the default here; without it the https
            // URL is used.
            NetUrlConstants.baseUrl = System.getProperty("health.baseUrl", "https://health.example/");
        }
    }

    /**
     * Type 0 stores the http pre URL and type 1 the https URL; any other value leaves the stored
     * preference as it was.
     */
    public static void setBaseUrl(int type) {
        switch (type) {
            case 0:
                SPUtil.put("BASE_URL_TAG", "http://health-pre.example/");
                break;
            case 1:
                SPUtil.put("BASE_URL_TAG", "https://health.example/");
                break;
            default:
                break;
        }
    }

}
