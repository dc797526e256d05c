/*
 * Registers a phone number with its SMS code and chosen password, then hands the new account to
 * the view or shows the server's message. register shows a loading dialog, posts the fields with
 * the password as hex MD5, and in either callback dismisses the dialog if the view is still
 * attached. Every non-null reply is first logged as a register-click event carrying its outcome,
 * then routed by code. detachView clears mIView, so replies after that are dropped.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.mvp.SetPwdMsgRegisterContract;
import com.evmerel.account.base.utils.MD5;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

/**
 * Presenter of the last step of SMS registration: registers the number with the chosen password.
 * Code 0 signs the new account in; any other code shows the server's message.
 */
public class SetPwdMsgRegisterPresenter extends SetPwdMsgRegisterContract.IPresenter {

    private static final String TAG = "SetPwdMsgRegisterPresenter";

    /**
     * Cleared by detachView; every callback and report method checks it first.
     */
    private SetPwdMsgRegisterContract.IView mIView;

    public SetPwdMsgRegisterPresenter(SetPwdMsgRegisterContract.IView view) {
        mIView = view;
    }

    @Override
    public void register(String phoneNum, String areaCode, String verifyCode, String randomNum, String password) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Utils.checkPut(params, "phoneNum", phoneNum);
        Utils.checkPut(params, "areaCode", areaCode);
        Utils.checkPut(params, "verifyCode", verifyCode);
        Utils.checkPut(params, "randomNum", randomNum);
        // Only the 32-character hex MD5 of the password is sent; a null password passes null to
        // checkPut.
        Utils.checkPut(params, "pwd", MD5.encode32(password));
        if (mIView != null) {
            // The view adds its own fields to the map before the request is made.
            mIView.appendFromDetailParams(params);
        }
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_REGISTER,
                params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onResponse(String response, DataRsp<AccountInfoEx> rsp) {
                        VALog.d(TAG, "register() , rsp=" + rsp);
                        if (mIView == null) {
                            return;
                        }
                        mIView.dismissLoadingDialog();
                        // A null reply is neither reported nor shown; only the dialog was
                        // dismissed.
                        if (rsp == null) {
                            return;
                        }
                        // Runs before the branch, so each non-null reply is logged once. The msg
                        // argument is the reply code as text, so it is never empty.
                        reprotSmsLoginSetPwdRegisetBtn(rsp.getCode() == 0, String.valueOf(rsp.getCode()));
                        if (rsp.getCode() == 0) {
                            mIView.registerSuccess(rsp.getData());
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

    @Override
    public void reportSmsLoginSetPwdPageIn() {
        if (mIView != null) {
            // Logs the view's basic parameters under the page-in event name; nothing is logged
            // once detached.
            VALog.d(TAG, "report set_pwd_page_in " + mIView.getBasicNonPierceParams());
        }
    }

    @Override
    public void reprotSmsLoginSetPwdRegisetBtn(boolean isSuccess, String msg) {
        if (mIView != null) {
            HashMap<String, String> params = mIView.getBasicNonPierceParams();
            params.put("issuc", isSuccess ? "1" : "2");
            // On success the reason is "null". On failure it is the given msg, for example code
            // 10105 gives issuc "2" and reason "10105".
            params.put("reason", !isSuccess && !TextUtils.isEmpty(msg) ? msg : "null");
            VALog.d(TAG, "report set_pwd_register_click " + params);
        }
    }

    @Override
    public void detachView(IBaseView iBaseView) {
        super.detachView(iBaseView);
        // After this, both register callbacks return without touching the screen.
        mIView = null;
    }
}
