package com.vivo.wallet.common.presenter;

import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.contract.PwdInputContract;
import com.vivo.wallet.common.model.PasswordVerifyResult;
import com.vivo.wallet.common.model.PayPasswordSetResult;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.utils.RequestUrl;
import com.vivo.wallet.common.utils.SHA256;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Pay-password page: sets (or changes) the pay password and checks it with the wallet server. The
 * password is sent as SHA256.encrypt gives it. Every view call is guarded because the view
 * may be gone when an answer arrives.
 */
public class PwdInputPresenter extends PwdInputContract.Presenter {

    private static final String TAG = "PwdInputPresenter";

    private static final String CODE_SUCCESS = "0";

    /**
     * Wrong password; the answer says how many tries are left.
     */
    private static final String CODE_PWD_WRONG = "20006";

    public PwdInputPresenter(PwdInputContract.View view) {
        super(view);
    }

    /**
     * Sets the pay password of the given page type.
     *
     * @param type          the page type
     * @param token         the token of the check that allowed it (verify or sms token)
     * @param pwd           the new password
     * @param oldPwd        the old password, when it is changed
     * @param lastToken     the token of the page before, when the password is reset
     * @param editCount     how often the input was edited
     * @param submitTime    when it was submitted
     * @param writeTime     how long the typing took
     * @param durationTime  how long the page was open
     * @param bindCardSource where the card binding started
     * @param bindCardSourcePath the page path of that start
     */
    @Override
    public void setPassword(final int type, String token, String pwd, final String oldPwd, String lastToken,
                            final String editCount, final String submitTime, String writeTime, String durationTime,
                            int bindCardSource, String bindCardSourcePath) {
        VLog.d(TAG, "setPassword type:" + type);
        if (TextUtils.isEmpty(pwd)) {
            return;
        }
        String pwdDigest = digest(pwd);
        String oldPwdDigest = TextUtils.isEmpty(oldPwd) ? null : digest(oldPwd);
        if (pwdDigest == null || (!TextUtils.isEmpty(oldPwd) && oldPwdDigest == null)) {
            if (mView != null) {
                mView.onError();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("payPassword", pwdDigest);
        putIfPresent(params, "verifyToken", token);
        putIfPresent(params, "oldPayPassword", oldPwdDigest);
        putIfPresent(params, "lastToken", lastToken);
        putIfPresent(params, "editCounts", editCount);
        putIfPresent(params, "submitTime", submitTime);
        putIfPresent(params, "writeTime", writeTime);
        putIfPresent(params, "durationTime", durationTime);
        params.put("bindCardSource", String.valueOf(bindCardSource));
        putIfPresent(params, "bindCardSourcePath", bindCardSourcePath);

        OkHttpUtils.post().url(RequestUrl.SET_PAY_PWD_URL).tag(getClass().getName()).params(params).build()
                .execute(new GenericsCallback<PayPasswordSetResult>() {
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
                        VLog.d(TAG, "setPassword onError:" + e);
                        if (mView != null) {
                            mView.onError();
                        }
                    }

                    @Override
                    public void onResponse(PayPasswordSetResult response, int id) {
                        if (mView == null) {
                            return;
                        }
                        if (response == null) {
                            mView.onError();
                            return;
                        }
                        VLog.d(TAG, "setPassword onResponse code:" + response.getCode());
                        if (CODE_SUCCESS.equals(response.getCode())) {
                            String passwordToken = response.getData() == null ? null
                                    : response.getData().getPasswordToken();
                            mView.onSuccess(0, passwordToken, oldPwd);
                        } else {
                            mView.showMessageDialog("", response.getMessage());
                        }
                    }
                });
    }

    /**
     * Checks the pay password; the view gets the verify token and the checked password, or the
     * tries left when it was wrong.
     */
    @Override
    public void verifyPassword(final int type, final String pwd) {
        VLog.d(TAG, "verifyPassword type:" + type);
        if (TextUtils.isEmpty(pwd)) {
            return;
        }
        String pwdDigest = digest(pwd);
        if (pwdDigest == null) {
            if (mView != null) {
                mView.onError();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("payPassword", pwdDigest);
        OkHttpUtils.post().url(RequestUrl.VERIFY_PAY_PWD_URL).tag(getClass().getName()).params(params).build()
                .execute(new GenericsCallback<PasswordVerifyResult>() {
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
                        VLog.d(TAG, "verifyPassword onError:" + e);
                        if (mView != null) {
                            mView.onError();
                        }
                    }

                    @Override
                    public void onResponse(PasswordVerifyResult response, int id) {
                        if (mView == null) {
                            return;
                        }
                        if (response == null) {
                            mView.onError();
                            return;
                        }
                        VLog.d(TAG, "verifyPassword onResponse code:" + response.getCode());
                        if (CODE_SUCCESS.equals(response.getCode())) {
                            String verifyToken = response.getData() == null ? null
                                    : response.getData().getVerifyToken();
                            mView.onSuccess(0, verifyToken, pwd);
                        } else if (CODE_PWD_WRONG.equals(response.getCode())) {
                            int surplusTimes = response.getData() == null ? 0
                                    : response.getData().getSurplusTimes();
                            mView.onPwdWrong(response.getMessage(), surplusTimes);
                        } else {
                            mView.showMessageDialog("", response.getMessage());
                        }
                    }
                });
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * The password as SHA256.encrypt gives it (the digest while password encryption is on); null
     * when it cannot be made.
     */
    private static String digest(String pwd) {
        try {
            return SHA256.encrypt(pwd);
        } catch (Exception e) {
            VLog.e(TAG, "SHA256 encrypt Exception:" + e);
            return null;
        }
    }
}
