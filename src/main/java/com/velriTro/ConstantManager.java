/*
 * Builds the request URLs for the API. Each URL joins a base URL, the string "v1/", a channel name
 * read from the app's meta-data, and an endpoint path. A system property can override the base
 * URL, and one shared instance holds the default.
 */
package com.velriTro;

import android.content.Context;

import com.velriTro.utils.DeviceUtils;

public class ConstantManager {
    public static final ConstantManager instance = new ConstantManager();
    public String baseUrl = "https://api.12306.cn/openplatform/";

    public static ConstantManager getInstance() {
        return instance;
    }

    /**
     * The setting "velriTro.baseUrl" when it is set, otherwise baseUrl.
     */
    public String getBaseUrl() {
        return System.getProperty("velriTro.baseUrl", baseUrl);
    }

    /**
     * The result ends in "?access_token" with no value, because TrainApi appends "=" and the token
     * itself.
     */
    public String getOrderDetailUrl(Context ctx) {
        String channelName = DeviceUtils.getMetaData(ctx, "12306MakeChannel");
        return getBaseUrl() + "v1/" + channelName + "/order/detail?access_token";
    }

    public String getUnbindUrl(Context ctx) {
        String channelName = DeviceUtils.getMetaData(ctx, "12306MakeChannel");
        return getBaseUrl() + "v1/" + channelName + "/account/unbind";
    }

    public String getVerifyCodeUrl(Context ctx) {
        String channelName = DeviceUtils.getMetaData(ctx, "12306MakeChannel");
        return getBaseUrl() + "v1/" + channelName + "/account/verifyCode";
    }
}
