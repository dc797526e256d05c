/*
 * Reads the wallet user's profile back from the JSON string that Utils stores, and asks the wallet
 * server to open fingerprint pay. After a confirmed opening, the profile is read again through
 * getUserInforData, its fingerprint-pay flag is set and it is written back, so both methods share
 * that stored string. Failures on either path are only logged, and callers get no result back.
 */
package com.vivo.wallet.common.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.vivo.wallet.common.model.OpenFingerPayResult;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.SHA256;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.utils.WLog;

import okhttp3.Call;

/**
 * The wallet user's profile kept in the wallet's preferences (Utils.saveUserInfo), and the opening
 * of fingerprint pay with the wallet server; once the server has opened it, the kept profile says
 * fingerprint pay is supported.
 */
@Route(path = "/personcenter/userinformation_service")
public class UserInfoServiceImpl implements UserInfoService {

    private static final String TAG = "UserInfoServiceImpl";

    /**
     * ARouter calls this when it creates the provider; nothing needs setting up here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public UserInfoData getUserInforData() {
        String json = Utils.getUserInfo();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A stored string that Gson cannot read as UserInfoData throws, and that case is
            // logged and treated as no profile.
            return new Gson().fromJson(json, UserInfoData.class);
        } catch (Exception e) {
            WLog.e(TAG, "stored user info unreadable: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void openFingerPrintPay(String password, String fingerprintData) {
        // Empty input returns before any request, so no callback ever runs.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(fingerprintData)) {
            WLog.e(TAG, "openFingerPrintPay: no password or fingerprint data");
            return;
        }
        String payPassword;
        try {
            // The server gets the password only as SHA256.encrypt returns it; if that throws,
            // nothing is sent.
            payPassword = SHA256.encrypt(password);
        } catch (Exception e) {
            WLog.e(TAG, "SHA256 encrypt Exception:" + e);
            return;
        }
        // Sends the three fields as a form post to the server API domain; with no onBefore or
        // onAfter overridden, no loading state is shown.
        OkHttpUtils.post().url(BaseConstants.getServerApiDomain() + "/api/com.vivo.pay/fingerprint/open")
                .tag(TAG)
                .addParams("payPassword", payPassword)
                .addParams("base64Data", fingerprintData)
                .addParams("sceneType", "0")
                .build()
                .execute(new GenericsCallback<OpenFingerPayResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WLog.e(TAG, "openFingerPrintPay onError:" + e);
                    }

                    @Override
                    public void onResponse(OpenFingerPayResult response, int id) {
                        // All four must hold: a response, code "0", data present and isOpen true.
                        // Anything else logs the code (null without a response) and leaves the
                        // stored profile as it was.
                        if (response == null || !"0".equals(response.getCode()) || response.getData() == null
                                || !response.getData().isOpen()) {
                            WLog.e(TAG, "openFingerPrintPay failed: " + (response == null ? null : response.getCode()));
                            return;
                        }
                        // Without a stored profile there is nothing to mark, so the server's
                        // opening is then not recorded locally.
                        UserInfoData userInfo = getUserInforData();
                        if (userInfo != null) {
                            userInfo.setmIsSupportFingerprintPay("1");
                            Utils.saveUserInfo(new Gson().toJson(userInfo));
                        }
                    }
                });
    }
}
