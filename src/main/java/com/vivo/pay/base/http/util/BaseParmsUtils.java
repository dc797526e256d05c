/*
 * Builds a new map of common request parameters on each call, drawing on AppUtils, the account
 * service found through ARouter, NfcDeviceModule and CommonRequestUtil. Entries are added in a
 * fixed order, and a later put with the same key replaces the earlier value. Because of this,
 * model and pkgName end up with the CommonRequestUtil values. memberNo and token are added only
 * when non-empty. Each call to getOpenId also registers a new account listener.
 */
package com.vivo.pay.base.http.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.AppUtils;

import java.util.HashMap;

public class BaseParmsUtils {

    public static HashMap<String, String> getBaseRequestParams() {
        HashMap<String, String> baseParams = new HashMap<>();
        AppUtils instance = AppUtils.getInstance();
        // Replaced further down by CommonRequestUtil.model().
        baseParams.put("model", instance.getOutwardModel());
        baseParams.put("imei", instance.getImeiDefaultUnknown());
        baseParams.put("androidVerCode", instance.getArdVerCode());
        baseParams.put("androidVerName", instance.getArdVerName());
        baseParams.put("countryCode", instance.getCountryCode());
        baseParams.put("locale", instance.getLocale());
        baseParams.put("ipAddress", instance.getIpAddress());

        PackageInfo packageInfo = instance.getPackageInfo();
        if (packageInfo != null) {
            // These three entries exist only when AppUtils returns package info. pkgName is
            // replaced later by CommonRequestUtil.appPkgName(), and appVerName is a fixed literal
            // rather than the package's version name.
            baseParams.put("pkgName", packageInfo.packageName);
            baseParams.put("appVerName", "1.0.0.2");
            baseParams.put("appVerCode", String.valueOf(packageInfo.versionCode));
        }

        baseParams.put("version", "1.0");
        // Reads the open id synchronously; the listener registered inside getOpenId does not
        // change what is returned here.
        baseParams.put("openid", getOpenId());
        baseParams.put("userToken", instance.getUserToken());

        String memberNo = instance.getMemberNo();
        // TextUtils.isEmpty covers both null and "", so the key is left out entirely rather than
        // sent empty.
        if (!TextUtils.isEmpty(memberNo)) {
            baseParams.put("memberNo", memberNo);
        }

        String token = getToken();
        // getToken returns "" when the account service cannot be resolved, so the token key is
        // left out in that case too.
        if (!TextUtils.isEmpty(token)) {
            baseParams.put("token", token);
        }

        // A millisecond timestamp, so two maps built within the same millisecond carry the same
        // value.
        baseParams.put("flowSeqNo", String.valueOf(System.currentTimeMillis()));
        baseParams.put("tokenKey", instance.getTokenKey());

        baseParams.put("", NfcDeviceModule.getInstance().getCplc());
        baseParams.put("model", CommonRequestUtil.model());
        // romVersion and osVersion both come from osVersion(), which returns Build.HOST, so the
        // two keys always hold the same text.
        baseParams.put("romVersion", CommonRequestUtil.osVersion());

        baseParams.put("appId", CommonRequestUtil.appId());
        baseParams.put("deviceId", CommonRequestUtil.deviceId());
        baseParams.put("osVersion", CommonRequestUtil.osVersion());
        baseParams.put("sourceType", "2");
        baseParams.put("deviceType", "2");
        baseParams.put("pkgName", CommonRequestUtil.appPkgName());

        String deviceModel = NfcDeviceModule.getInstance().getWearModel();
        baseParams.put("deviceModel", deviceModel);

        return baseParams;
    }

    /**
     * Resolves the account service by route, registers a listener that reads the token and logs
     * the open id after a successful login, and then returns the current open id at once. A new
     * listener is registered on every call.
     */
    private static String getOpenId() {
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        accountService.register(new IAccountListener() {
            @Override
            public void loginSuccess() {

                accountService.getToken();
                String openId = accountService.getOpenId();
                Logger.i("VivoApiClient", "IAccountListener openid:::::" + openId);
            }

            @Override
            public void loginFailure() {

            }

            @Override
            public void loginInfoUpdateSuccess() {

            }

            @Override
            public void loginVerifySuccess() {

            }

            @Override
            public void logout() {

            }
        });
        return accountService.getOpenId();
    }

    /**
     * Starts from "" so that callers get an empty string, never null, when ARouter finds no
     * account service; a null token from the service itself passes through unchanged.
     */
    private static String getToken() {
        String token = "";
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (accountService != null) {
            token = accountService.getToken();
        }
        return token;
    }
}
