/*
 * Sends password sign-in and post-registration sign-in requests, turns each reply into a call on
 * the attached view, and logs usage events built from the view's basic parameters. doLoginRequest
 * and registerForLogin show a loading dialog, post their parameters, and dismiss the dialog in
 * either callback. A reply or failure that arrives after detachView has cleared mIView is dropped.
 * onLoginReply runs only from the sign-in callback, after that null check, so it calls the view
 * without checking again. Each report method fetches fresh parameters from the view, and nothing
 * is logged once the view is gone.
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
import com.evmerel.account.base.passport.mvp.LoginContract;
import com.evmerel.account.base.utils.MD5;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

/**
 * Presenter of the password sign-in screen. The server's reply code picks the next step: 0 signs
 * in, the others below open a check, a prompt or a bind screen, and any other code shows the
 * server's message.
 */
public class LoginPresenter extends LoginContract.IPresenter {

    private static final String TAG = "LoginPresenter";

    /** Signed in; the simple password should be changed (data.simplePwdNoteBox, data.randomNum). */
    public static final int CODE_SIMPLE_PWD = 10111;
    /** Signed in; a phone number or e-mail may be bound next. */
    public static final int CODE_LOGIN_AND_BIND = 10232;
    /** The account is locked; msg says until when. */
    public static final int CODE_ACCOUNT_LOCKED = 10105;
    /** Sign-in from a device the account does not trust: a code check follows (data.account, data.randomNum). */
    public static final int CODE_IDENTIFY_NON_TRUST_DEV = 10106;
    /** Sign-in from a risky place: a code check follows (data.account, data.randomNum). */
    public static final int CODE_IDENTIFY_HIGH_DANGER = 10107;
    /** A picture check must be passed first (data.verifyUrl, data.randomNum). */
    public static final int CODE_PIC_VERIFY = 10110;
    /** The account has neither phone nor e-mail: one must be bound to sign in (data.randomNum). */
    public static final int CODE_FORCE_BIND = 10231;

    /**
     * Not final, so detachView can clear it; every callback and report method checks it before
     * use.
     */
    private LoginContract.IView mIView;
    /**
     * Sent in decimal text as Constants.KEY_LOGIN_TYPE with every password sign-in; for example, 2
     * becomes "2".
     */
    private final int mLoginType;

    public LoginPresenter(LoginContract.IView view, int loginType) {
        super(view);
        mIView = view;
        mLoginType = loginType;
    }

    @Override
    public void doLoginRequest(String account, String phoneCode, String pwd, String randomNum, String ticket) {
        if (mIView != null) {
            // Shown before the request; both onResponse and onFailure dismiss it, so the dialog
            // never outlives the call while a view is attached.
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Utils.checkPut(params, "account", account);
        Utils.checkPut(params, "areaCode", phoneCode);
        // Only the 32-character hex MD5 of the password goes to the server, never the typed text;
        // a null pwd passes null to checkPut.
        Utils.checkPut(params, "pwd", MD5.encode32(pwd));
        Utils.checkPut(params, "randomNum", randomNum);
        Utils.checkPut(params, "ticket", ticket);
        // Put directly rather than through checkPut, because String.valueOf of an int is never
        // null or empty.
        params.put(Constants.KEY_LOGIN_TYPE, String.valueOf(mLoginType));
        if (mIView != null) {
            // The field is added only when the view holds a non-empty value, so the key is absent
            // rather than blank otherwise.
            if (!TextUtils.isEmpty(mIView.getAuthRandomNum())) {
                params.put("authAppRandomNum", mIView.getAuthRandomNum());
            }
            // The view may add its own fields to the same map; this must happen before the request
            // reads the map.
            mIView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_ACCOUNT_LOGIN_URL,
                params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String response, DataRsp<AccountInfoEx> rsp) {
                        VALog.d(TAG, "doLoginRequest() , rsp=" + rsp);
                        // The view was detached while the request ran, so there is nothing to
                        // dismiss or show.
                        if (mIView == null) {
                            return;
                        }
                        mIView.dismissLoadingDialog();
                        // Only reached with a live view, which onLoginReply relies on.
                        onLoginReply(rsp);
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

    private void onLoginReply(DataRsp<AccountInfoEx> rsp) {
        // The dialog is already dismissed, so a null reply simply ends with nothing shown.
        if (rsp == null) {
            return;
        }
        AccountInfoEx data = rsp.getData();
        // Each known code calls exactly one view method; any code not listed falls to the toast.
        // For example, 10105 shows the lock dialog with the server's message.
        switch (rsp.getCode()) {
            case 0:
                mIView.onLoginResult(data);
                break;
            case CODE_SIMPLE_PWD:
                mIView.showSimplePwdDialog(data);
                break;
            case CODE_LOGIN_AND_BIND:
                mIView.loginSuccAndBindPhoneOrEmail(rsp.getCode(), rsp.getMsg(), data);
                break;
            case CODE_ACCOUNT_LOCKED:
                mIView.showAccountLockDialog(rsp.getMsg());
                break;
            case CODE_IDENTIFY_NON_TRUST_DEV:
            case CODE_IDENTIFY_HIGH_DANGER:
                // The code check needs the account and randomNum from data; a reply without data
                // is ignored and shows nothing.
                if (data != null) {
                    // For example, code 10106 on a phone sign-in calls verifyAccount(1, ...) with
                    // IDENTIFY_FROM_NON_TRUST_DEV, and 10107 on another sign-in calls
                    // verifyAccount(2, ...) with IDENTIFY_FROM_HEIGH_DANGER.
                    String codeType = rsp.getCode() == CODE_IDENTIFY_NON_TRUST_DEV
                            ? Constants.IDENTIFY_FROM_NON_TRUST_DEV : Constants.IDENTIFY_FROM_HEIGH_DANGER;
                    mIView.verifyAccount(mIView.isPhoneLogin() ? 1 : 2, data.getAccount(), data.getRandomNum(),
                            data.getName(), codeType);
                }
                break;
            case CODE_PIC_VERIFY:
                if (data != null) {
                    mIView.showPicVerifyView(data.getVerifyUrl(), data.getRandomNum());
                }
                break;
            case CODE_FORCE_BIND:
                if (data != null) {
                    mIView.forceBindPhoneOrEmail(data.getRandomNum(), data.getOpenid());
                }
                break;
            default:
                // This also covers negative and unexpected codes; the message is shown as the
                // server sent it.
                mIView.showToast(rsp.getMsg(), Toast.LENGTH_SHORT);
                break;
        }
    }

    /** Signs in with the account a web registration has just made. */
    @Override
    public void registerForLogin(String openId, String vivoToken) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Utils.checkPut(params, Constants.KEY_OPENID, openId);
        Utils.checkPut(params, Constants.KEY_VIVO_TOKEN_NEW, vivoToken);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_REGISTER_AUTO_LOGIN,
                params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String response, DataRsp<AccountInfoEx> rsp) {
                        if (mIView == null) {
                            return;
                        }
                        mIView.dismissLoadingDialog();
                        // Unlike onLoginReply, no code routing happens here: only 0 signs in, and
                        // every other code, such as 10231, just shows the message.
                        if (rsp != null && rsp.getCode() == 0) {
                            mIView.onLoginResult(rsp.getData());
                        } else if (rsp != null) {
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

    @Override
    public void reportAuthLoginClick(boolean isAccountLogin, String authType) {
        // Null once the view is detached, in which case the click is not reported.
        HashMap<String, String> params = reportParams();
        if (params != null) {
            // An account sign-in is reported as "1" and any other as "2".
            params.put("login_type", isAccountLogin ? "1" : "2");
            // A null authType becomes the text "null" rather than a null value.
            params.put("auth_type", String.valueOf(authType));
            report("auth_login_click", params);
        }
    }

    public void reportPageInWhenNetAllowed(String loginMode, String pkgName, String fromDetail, String jumpPage,
                                           String jumpType) {
        // Shares reportPageIn with reportLoginPageIn; the two differ only in the event name.
        reportPageIn("page_in_net_allowed", loginMode, pkgName, fromDetail, jumpPage, jumpType);
    }

    public void reportLoginPageIn(String loginMode, String pkgName, String fromDetail, String jumpPage,
                                  String jumpType) {
        reportPageIn("login_page_in", loginMode, pkgName, fromDetail, jumpPage, jumpType);
    }

    public void reportSkipBtnClick() {
        report("skip_click", reportParams());
    }

    public void reportFindPwdBtnClick() {
        report("find_pwd_click", reportParams());
    }

    public void reportEmailAccountLogin() {
        report("email_login_click", reportParams());
    }

    public void reportRegBtnClick() {
        report("register_click", reportParams());
    }

    private void reportPageIn(String event, String loginMode, String pkgName, String fromDetail, String jumpPage,
                              String jumpType) {
        HashMap<String, String> params = reportParams();
        if (params != null) {
            params.put("stylename", loginMode);
            // Only stylename is put unconverted and may hold null; the other fields turn null into
            // "null".
            params.put("package", String.valueOf(pkgName));
            params.put("fromdetail", String.valueOf(fromDetail));
            params.put("jump_page", String.valueOf(jumpPage));
            params.put("jump_type", String.valueOf(jumpType));
            report(event, params);
        }
    }

    private HashMap<String, String> reportParams() {
        // A fresh map is taken from the view on each call, so one event's fields never leak into
        // the next.
        return mIView == null ? null : mIView.getBasicNonPierceParams();
    }

    /** Usage events have no collector in this build; they are written to the log. */
    private static void report(String event, HashMap<String, String> params) {
        if (params != null) {
            // Events with null params are dropped, which happens after detach.
            VALog.d(TAG, "report " + event + " " + params);
        }
    }

    @Override
    public void detachView(IBaseView iBaseView) {
        super.detachView(iBaseView);
        // Cleared after the base detach, so requests still in flight find no view and stop.
        mIView = null;
    }
}
