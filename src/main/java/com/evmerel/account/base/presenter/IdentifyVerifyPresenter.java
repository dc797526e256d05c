/*
 * Runs a two-step identity check by verification code. getVerifyCode asks the server to send a
 * code and keeps the randomNum from its reply; commitVerifyCode sends that randomNum back with the
 * code the user typed. commitVerifyCode therefore depends on a prior successful getVerifyCode, and
 * mRandomNum is null before that or after a parse failure. Each request shows a loading dialog
 * that both callbacks dismiss, and all view calls are skipped once detachView has cleared the
 * view.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.passport.mvp.IdentifyVerifyContract;
import com.evmerel.account.base.utils.JsonParser;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyVerifyPresenter extends IdentifyVerifyContract.IPresenter {

    private static final String TAG = "IdentifyVerifyPresenter";

    private IdentifyVerifyContract.IView mIView;

    /**
     * Token from the last getVerifyCode reply, sent by commitVerifyCode; it is null until then or
     * after a JSON error.
     */
    private String mRandomNum;

    public IdentifyVerifyPresenter(IdentifyVerifyContract.IView iView) {
        mIView = iView;
    }

    public void getVerifyCode(String account, String authType) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }


        HashMap<String, String> params = new HashMap<>();

        // The account value is sent under the key randomNum here, which is separate from the
        // server-issued token later stored in mRandomNum.
        Utils.checkPut(params, "randomNum", account);
        Utils.checkPut(params, "codeType", authType);

        if (mIView != null) {
            params = (HashMap<String, String>) mIView.appendFromDetailParams(params);
        }


        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_LOGIN_IDENTITY_GET_VERIFY_URL, params, true, new RequestCallBack<String>() {

            @Override
            public void onFailure(int errCode, Exception error) {
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    mIView.showNetErrorDialog();
                }
            }

            @Override
            public void onResponse(String url, String responeBean) {
                VALog.i(TAG, "getVerifyCode() ,onResponse() , responeBean=" + responeBean);
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    try {
                        // The reply arrives as a raw string and is parsed here so the
                        // data.randomNum token can be kept. A JSON error clears the token and
                        // shows the network error dialog instead of updating the view.
                        JSONObject json = new JSONObject(responeBean);
                        int code = JsonParser.getInt(json, "code");
                        String msg = JsonParser.getString(json, "msg");

                        JSONObject jsonData = JsonParser.getJsonObject(json, "data");
                        mRandomNum = JsonParser.getString(jsonData, "randomNum");

                        mIView.updateGetVerifyCodeView(code, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mRandomNum = null;
                        mIView.showNetErrorDialog();
                    }
                }
            }
        });
    }

    public void commitVerifyCode(String verifyCode) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }


        HashMap<String, String> params = new HashMap<>();

        // Sends the token saved by getVerifyCode, not the account itself.
        Utils.checkPut(params, "randomNum", mRandomNum);
        Utils.checkPut(params, "verifyCode", verifyCode);

        // authAppRandomNum is added only when the view supplies a non-empty value.
        if (mIView != null && !TextUtils.isEmpty(mIView.getAuthRandomNum())) {
            params.put("authAppRandomNum", mIView.getAuthRandomNum());
        }

        if (mIView != null) {
            // Unlike getVerifyCode, the returned map is not assigned back, so only changes the
            // view makes to this same map reach the request.
            mIView.appendFromDetailParams(params);
        }


        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_LOGIN_IDENTITY_COMMIT_VERIFY_URL, params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(int errCode, Exception error) {
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    mIView.showNetErrorDialog();
                }
            }

            @Override
            public void onResponse(String url, DataRsp<AccountInfoEx> responeBean) {
                VALog.d(TAG, "commitVerifyCode() ,onResponse() , responeBean=" + responeBean);
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    // The whole response, possibly null, goes to the view, which reads the code
                    // and data itself.
                    mIView.updateCommitVerifyCode(responeBean);
                }
            }
        });
    }


    @Override
    public void detachView(IBaseView iBaseView) {
        super.detachView(iBaseView);
        mIView = null;
    }

    public void reportPageIn(String account, String pageFrom) {
        if (mIView != null) {
            HashMap<String, String> map = mIView.getBasicNonPierceParams();
            if (!TextUtils.isEmpty(account)) {
                map.put("stylename", account.contains("@") ? "2" : "1");
            } else {
                map.put("stylename", "null");
            }
            // page_from is "1" only for the source "107" and "2" for every other value, null
            // included, because equals is called on the literal.
            map.put("page_from", "107".equals(pageFrom) ? "1" : "2");
        }
    }

    public void reportCommitResult(String account, String pageFrom, boolean isSuccess, String errorDesc) {
        if (mIView != null) {
            HashMap<String, String> map = mIView.getBasicNonPierceParams();
            if (!TextUtils.isEmpty(account)) {
                map.put("stylename", account.contains("@") ? "2" : "1");
            } else {
                map.put("stylename", "null");
            }
            map.put("page_from", "107".equals(pageFrom) ? "1" : "2");
            // reason is errorDesc only on a failure with a non-empty description; otherwise it is
            // the string "null".
            map.put("issuc", isSuccess ? "1" : "2");
            if (!isSuccess && !TextUtils.isEmpty(errorDesc)) {
                map.put("reason", errorDesc);
            } else {
                map.put("reason", "null");
            }


        }
    }
}
