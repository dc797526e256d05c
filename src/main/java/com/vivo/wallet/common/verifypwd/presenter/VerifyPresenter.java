/*
 * Sends two requests as form POSTs through OkHttpUtils: the pay-password check and the fingerprint
 * registration. Each asynchronous callback is turned into calls on mView, the view held by the
 * contract base class. Every view call is guarded by a null check, so a callback that arrives when
 * no view is held does nothing. The server's string code picks the branch: "0" is success, and
 * other codes lead to failure callbacks or, for the password check, a toast.
 */
package com.vivo.wallet.common.verifypwd.presenter;

import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.model.NetUtil;
import com.vivo.wallet.common.model.RegisterFpResponse;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.builder.PostFormBuilder;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.verifypwd.NumericPwdVerifyResult;
import com.vivo.wallet.common.verifypwd.contract.VerifyContract;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class VerifyPresenter extends VerifyContract.VerifyPresenter {

    private static final String TAG = "VerifyPresenter";

    public VerifyPresenter(VerifyContract.VerifyView view) {
        super(view);
    }

    @Override
    public void verifyPassword(int businessScene, final String password) {
        VLog.d(TAG, "verifyPassword businessScene:" + businessScene);
        if (TextUtils.isEmpty(password)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("payPassword", password);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(NetUtil.VERIFY_PAY_PWD_URL)
                .tag(getClass().getName());
        postFormBuilder.params(params).build().execute(new GenericsCallback<NumericPwdVerifyResult>() {
            // onBefore and onAfter bracket the request: loading is shown before it is sent and
            // dismissed in onAfter.
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (mView != null) {
                    mView.dismissLoading();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                VLog.d(TAG, "onError:" + e);
                if (mView != null) {
                    mView.onError();
                }
            }

            @Override
            public void onResponse(NumericPwdVerifyResult response, int id) {
                // A missing body or missing data is handled like a network error. Codes other than
                // 0 and 20006 are reported to the view as a verify failure.
                if (response != null && response.getData() != null) {
                    VLog.d(TAG, "onResponse code:" + response.getCode());
                    // On code "0" the view receives result 0, the verify token from the data and
                    // the password the user typed. The callback closure keeps the password as a
                    // final parameter.
                    if ("0".equals(response.getCode())) {
                        if (mView != null) {
                            mView.onNumericPwdVerifySuccess(0, response.getData().getVerifyToken(), password);
                        }
                    } else if ("20006".equals(response.getCode()) && !"20008".equals(response.getCode())) { // 密码错误，提示剩余次数
                        // For this code the view gets no verify callback; only the toast appears,
                        // and it embeds getSurplusTimes, so a value of 2 puts 2 in the message.
                        ToastUtils.showShortToast("密码错误，还剩" + response.getData().getSurplusTimes() + "次机会");
                    } else { // 多次错误或其他错误，返回错误码与信息
                        if (mView != null) {
                            mView.onNumericPwdVerifyFailed(response.getCode(), response.getMessage());
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.onError();
                    }
                    VLog.e(TAG, "onResponse response is null");
                }
            }
        });
    }

    @Override
    public void registerFingerPrint(String businessName, boolean isInitFp) {
        if (mView != null) {
            mView.showLoading();
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(NetUtil.REGISTER_FINGERPRINT_URL)
                .tag(businessName);

        postFormBuilder.build().execute(new GenericsCallback<RegisterFpResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                VLog.d(TAG, "register fingerprint onError:" + e);
                if (mView != null) {
                    mView.registerFpFailed(null);
                }
            }

            @Override
            public void onResponse(RegisterFpResponse registerResponse, int id) {
                // The outer check drops any response that arrives when no view is held. On
                // success, isInitFp is passed through unchanged.
                if (mView != null) {
                    if (registerResponse != null && registerResponse.getData() != null) {
                        if ("0".equals(registerResponse.getCode())) {
                            if (mView != null) {
                                mView.registerFpSuccess(registerResponse, isInitFp);
                            }
                        } else {
                            if (mView != null) {
                                mView.registerFpFailed(registerResponse);
                            }
                        }
                        VLog.d(TAG, "register fingerprint onResponse:" + registerResponse.toString());
                    } else {
                        // Reached when the body or its data is missing, so registerResponse may
                        // itself be null here.
                        if (mView != null) {
                            mView.registerFpFailed(registerResponse);
                        }
                    }
                }
            }
        });
    }
}
