/*
 * A successful code request stores the reply's random number and starts an SMS watch; login sends
 * that number back with the code, and the reply code decides which view callback runs. Every reply
 * callback checks mIView first. detachView stops the watch and then clears mIView, so replies that
 * arrive after the screen is gone do nothing. Only one SmsObserver exists at a time. Usage events
 * go through reportParams and report and are dropped once the view is detached.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.constant.Constants;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.mvp.LoginMsgVerifyContract;
import com.evmerel.account.base.passport.smsfilter.SmsObserver;
import com.evmerel.account.base.passport.smsfilter.SmsResponseCallback;
import com.evmerel.account.base.passport.smsfilter.VerificationCodeSmsFilter;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

/**
 * Presenter of the SMS code sign-in screen. A sent code is also picked from the incoming SMS when
 * the app may read it. The sign-in reply code picks the next step: 0 signs in, 10111 prompts for
 * the simple password, an unknown number goes on to set a password and register.
 */
public class LoginMsgVerifyPresenter extends LoginMsgVerifyContract.IPresenter {

    private static final String TAG = "LoginMsgVerifyPresenter";

    /** Signed in; the simple password should be changed. */
    public static final int CODE_SIMPLE_PWD = 10111;
    /** The number has no account yet: a password is set next to register it (data.randomNum). */
    public static final int CODE_NEW_USER = 10109;
    /** A slide check must be passed before a code is sent (data.verifyUrl). */
    public static final int CODE_SLIDE_VERIFY = 10110;

    /**
     * Passed to the code filter each time a watch starts.
     */
    private static final String SMS_SENDER_MARK = "vivo";

    /**
     * Null after detachView; every callback and every report checks it first.
     */
    private LoginMsgVerifyContract.IView mIView;
    /** From the latest code request; the sign-in sends it back with the code. */
    private String mRandomNum;
    /**
     * Set by watchSms and cleared by unwatchSms. It stays non-null while a watch runs, or after
     * registration was attempted and failed.
     */
    private SmsObserver mSmsObserver;

    public LoginMsgVerifyPresenter(LoginMsgVerifyContract.IView view) {
        super(view);
        mIView = view;
    }

    @Override
    public void getVerifyCode(String phoneNum, String regionPhoneCode, String ticket) {
        // Built fresh for each request, so values from earlier requests never carry into this one.
        HashMap<String, String> params = new HashMap<String, String>();
        Utils.checkPut(params, "phoneNum", phoneNum);
        Utils.checkPut(params, "areaCode", regionPhoneCode);
        Utils.checkPut(params, "ticket", ticket);
        if (mIView != null) {
            mIView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_GET_VERIFY,
                params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String response, DataRsp<AccountInfoEx> rsp) {
                        if (mIView == null) {
                            return;
                        }
                        mIView.dismissLoadingDialog();
                        // A null reply still clears the loading dialog but shows nothing else.
                        if (rsp == null) {
                            return;
                        }
                        AccountInfoEx data = rsp.getData();
                        if (rsp.getCode() == 0) {
                            // Replaces the number from any earlier request, with null when the
                            // reply has no data, so login always uses the latest success.
                            mRandomNum = data == null ? null : data.getRandomNum();
                            mIView.showToast(rsp.getMsg(), Toast.LENGTH_SHORT);
                            // The watch starts only after the server reports the code as sent.
                            watchSms();
                        } else if (rsp.getCode() == CODE_SLIDE_VERIFY && data != null) {
                            mIView.showSlideVerifyView(data.getVerifyUrl());
                        } else {
                            mIView.showToast(rsp.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            mIView.showNetErrorDialog();
                        }
                    }
                });
    }

    private void watchSms() {
        // Dropping any earlier observer first keeps a repeated code request from leaving two
        // observers registered.
        unwatchSms();
        mSmsObserver = new SmsObserver(new SmsResponseCallback() {
            @Override
            public void onCallbackSmsContent(String message) {
                // The view may be gone by the time the SMS arrives; the watch still stops.
                if (mIView != null) {
                    mIView.fillVerificationCode(message);
                }
                // Unregistering after the first delivered message ends the watch, so a later SMS
                // cannot overwrite the filled code.
                unwatchSms();
            }
        }, new VerificationCodeSmsFilter(SMS_SENDER_MARK));
        mSmsObserver.registerSMSObserver();
    }

    private void unwatchSms() {
        if (mSmsObserver != null) {
            mSmsObserver.unregisterSMSObserver();
            mSmsObserver = null;
        }
    }

    @Override
    public void login(String phoneNum, String regionPhoneCode, String verifyCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        Utils.checkPut(params, "phoneNum", phoneNum);
        Utils.checkPut(params, "areaCode", regionPhoneCode);
        Utils.checkPut(params, "verifyCode", verifyCode);
        // Holds the random number of the last successful code request, or null if none has
        // succeeded yet.
        Utils.checkPut(params, "randomNum", mRandomNum);
        if (mIView != null) {
            // Sent only when the view has a non-empty auth random number.
            if (!TextUtils.isEmpty(mIView.getAuthRandomNum())) {
                params.put("authAppRandomNum", mIView.getAuthRandomNum());
            }
            mIView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_COMMIT,
                params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String response, DataRsp<AccountInfoEx> rsp) {
                        // The whole reply, data included, goes to the debug log through
                        // DataRsp.toString.
                        VALog.d(TAG, "login() , rsp=" + rsp);
                        if (mIView == null) {
                            return;
                        }
                        mIView.dismissLoadingDialog();
                        if (rsp == null) {
                            return;
                        }
                        AccountInfoEx data = rsp.getData();
                        if (rsp.getCode() == 0) {
                            // Called even when the reply has no data.
                            mIView.loginSuccess(data);
                        } else if (rsp.getCode() == CODE_SIMPLE_PWD && data != null) {
                            // True when simplePwdNoteBox is 2, meaning the simple password must be
                            // changed before signing in; a value of 1 gives false.
                            mIView.showSimplePwdDialog(data.getSimplePwdNoteBox() == 2, data);
                        } else if (rsp.getCode() == CODE_NEW_USER && data != null) {
                            // The random number from this reply goes to the password step, not
                            // mRandomNum.
                            mIView.setUpPassword(data.getRandomNum());
                        } else {
                            mIView.showToast(rsp.getMsg(), Toast.LENGTH_SHORT);
                            // Only this branch sends a report from here; a failing code such as
                            // 500 is reported with reason "500".
                            reportSmsLoginClickLoginBtn(false, String.valueOf(rsp.getCode()));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            mIView.showNetErrorDialog();
                        }
                    }
                });
    }

    /** Signs in with the account a web registration has just made. */
    @Override
    public void registerForLogin(String openId, String vivoToken) {
        HashMap<String, String> params = new HashMap<String, String>();
        Utils.checkPut(params, Constants.KEY_OPENID, openId);
        Utils.checkPut(params, Constants.KEY_VIVO_TOKEN_NEW, vivoToken);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_REGISTER_AUTO_LOGIN,
                params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String response, DataRsp<AccountInfoEx> rsp) {
                        if (mIView == null || rsp == null) {
                            return;
                        }
                        if (rsp.getCode() == 0) {
                            // A success reaches the same loginSuccess as the SMS code sign-in.
                            mIView.loginSuccess(rsp.getData());
                        } else {
                            mIView.showToast(rsp.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Exception e) {
                        if (mIView != null) {
                            mIView.showNetErrorDialog();
                        }
                    }
                });
    }

    @Override
    public void reportSmsLoginPageIn(boolean hasAccount) {
        HashMap<String, String> params = reportParams();
        if (params != null) {
            // true is sent as "1" and false as "2".
            params.put("has_account", hasAccount ? "1" : "2");
            report("sms_login_page_in", params);
        }
    }

    @Override
    public void reportSmsLoginSkipClick() {
        // After detach, reportParams returns null and report drops the event.
        report("sms_login_skip_click", reportParams());
    }

    @Override
    public void reportSmsLoginClickLoginBtn(boolean isSuccess, String reason) {
        HashMap<String, String> params = reportParams();
        if (params != null) {
            params.put("issuc", isSuccess ? "1" : "2");
            // The literal text "null" is sent on success or when no reason is given: (false,
            // "500") sends "500", while (true, "500") sends "null".
            params.put("reason", !isSuccess && !TextUtils.isEmpty(reason) ? reason : "null");
            report("sms_login_click", params);
        }
    }

    @Override
    public void reportAccountPwdLoginClick() {
        report("account_pwd_login_click", reportParams());
    }

    @Override
    public void reportAuthLoginClick(boolean isAccountLogin, String authType) {
        HashMap<String, String> params = reportParams();
        if (params != null) {
            // isAccountLogin is not sent, and a null authType becomes the text "null".
            params.put("auth_type", String.valueOf(authType));
            report("auth_login_click", params);
        }
    }

    private HashMap<String, String> reportParams() {
        // Each report adds its own keys to the map returned here.
        return mIView == null ? null : mIView.getBasicNonPierceParams();
    }

    /** Usage events have no collector in this build; they are written to the log. */
    private static void report(String event, HashMap<String, String> params) {
        if (params != null) {
            // The line reads as the event name followed by the map's key=value pairs, for example
            // report sms_login_skip_click and then the basic parameters.
            VALog.d(TAG, "report " + event + " " + params);
        }
    }

    @Override
    public void detachView(IBaseView iBaseView) {
        super.detachView(iBaseView);
        // The watch stops before the view is dropped, so an SMS that arrives later fills nothing
        // and no observer stays registered.
        unwatchSms();
        mIView = null;
    }
}
