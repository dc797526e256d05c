/*
 * Runs a two-step bind flow and reports results to the view. getVercode posts the account details
 * to request a verification code, and commintVercode posts the entered code with the random number
 * that the first response returned. That random number is kept in mRandomNum, so getVercode must
 * get a response before commintVercode is called. Both requests show a loading dialog, add the
 * view's auth random number and detail params when present, and pass outcomes to the view.
 * detachView clears the view reference, and three report methods fill analytics parameters for
 * page entry and button clicks.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.AccountBindContract;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.utils.JsonParser;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindPresenter extends AccountBindContract.IPresenter {
    private static final String TAG = "AccountBindPresenter";
    /**
     * May be null after detachView, so every use below, including inside network callbacks, checks
     * it first.
     */
    private AccountBindContract.IView mIView;
    /**
     * Set from data.randomNum of each get-code response, cleared to null when that response is not
     * valid JSON, and read by commintVercode.
     */
    private String mRandomNum;

    public AccountBindPresenter(AccountBindContract.IView iView) {
        super();
        this.mIView = iView;
    }

    @Override
    public void getVercode(String account,String randomNum, String regionCode, String areaCode, String openid,String vivotoken) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("caller", "1");
        Utils.checkPut(params, "randomNum", randomNum);
        Utils.checkPut(params, "vivotoken", vivotoken);
        Utils.checkPut(params, "account", account);
        Utils.checkPut(params, "openid", openid);
        // authAppRandomNum is added only when the view supplies a non-empty value, so ordinary
        // flows omit the key entirely.
        if (mIView != null && !TextUtils.isEmpty(mIView.getAuthRandomNum())) {
            params.put("authAppRandomNum", mIView.getAuthRandomNum());
        }
        // Lets the view add its own entry-source parameters to the same map before the request is
        // built.
        if (null != mIView) {
            mIView.appendFromDetailParams(params);
        }
        // areaCode is sent only alongside a non-empty account, with any plus sign stripped, e.g.
        // "+44" becomes "44".
        if (!TextUtils.isEmpty(account)) {
            params.put("areaCode", areaCode.contains("+") ? areaCode.replace("+", "") : areaCode);
        }
        Utils.checkPut(params, "regionCode", regionCode);
        RequestConnectManager.getInstance().request(
                Method.POST,
                RequestUrlConstants.ACCOUNT_REGISTE_GETCODEFORV2S6_URL,
                params, true, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(int failCode, Exception exception) {
                        // On a transport failure the loading dialog is closed first so the error
                        // dialog is not stacked under it.
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            mIView.showNetErrorDialog();
                        }
                    }

                    @Override
                    public void onResponse(String s, String responeBean) {
                        VALog.d(TAG, "responeBean=" + responeBean);
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            // If the body is not valid JSON, updateGetVercode is not called and
                            // the network error dialog is shown instead.
                            try {
                                JSONObject jsonObject = new JSONObject(responeBean);

                                int code = JsonParser.getInt(jsonObject, "code");
                                String msg = JsonParser.getString(jsonObject, "msg");
                                JSONObject dataJsonObject = JsonParser.getJsonObject(jsonObject, "data");
                                // Overwritten on every parsed response, whatever the code, so the
                                // next commit uses the latest value.
                                mRandomNum = JsonParser.getString(dataJsonObject, "randomNum");
                                // The presenter does not judge success itself; the view interprets
                                // code and msg.
                                mIView.updateGetVercode(code, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mRandomNum = null;
                                mIView.showNetErrorDialog();
                            }
                        }

                    }
                });
    }

    @Override
    public void commintVercode(final boolean bindphone, String code, String openid) {
        if (mIView != null) {
            mIView.showLoadingDialog("");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the random number saved from the last get-code response, which ties the entered
        // code to that request.
        Utils.checkPut(params, "randomNum", mRandomNum);
        Utils.checkPut(params, "verifyCode", code);
        Utils.checkPut(params, "caller", "1");
        if (mIView != null && !TextUtils.isEmpty(mIView.getAuthRandomNum())) {
            params.put("authAppRandomNum", mIView.getAuthRandomNum());
        }
        if (null != mIView) {
            mIView.appendFromDetailParams(params);
        }
        // The request layer delivers the body already mapped to DataRsp<AccountInfoEx>, so no JSON
        // parsing happens here.
        RequestConnectManager.getInstance().request(
                Method.POST,
                RequestUrlConstants.ACCOUNT_REGISTE_BANDPHONEOREMAILFORV2S6_URL,
                params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {

                    @Override
                    public void onFailure(int failCode, Exception exception) {
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            mIView.showNetErrorDialog();
                        }
                    }

                    @Override
                    public void onResponse(String s, DataRsp<AccountInfoEx> rsp) {
                        VALog.d(TAG, "responeBean=" + rsp);
                        if (mIView != null) {
                            mIView.dismissLoadingDialog();
                            int code = rsp.getCode();
                            String msg = rsp.getMsg();
                            // Code, message and account data are forwarded together, and the view
                            // decides from code whether the data is usable.
                            mIView.updateCommitVercode(code, msg, rsp.getData());
                        }
                    }
                });
    }


    @Override
    public void detachView(IBaseView iBaseView) {
        super.detachView(iBaseView);
        // Nulling the view makes any callback that arrives after detach skip all UI work.
        mIView = null;
    }

    /**
     * 填充页面进入事件的上报参数
     */
    public void reportFinishAccountInfoPageIn() {
        if (mIView != null) {
            // Parameters are written into the map the view returns from getBasicNonPierceParams.
            HashMap<String, String> params = mIView.getBasicNonPierceParams();
            // login_type is "1" when the view has no auth random number and "2" when it has one;
            // the same rule is repeated in each report method.
            if (TextUtils.isEmpty(mIView.getAuthRandomNum())) {
                params.put("login_type", "1");
            } else {
                params.put("login_type", "2");
            }
        }
    }

    /**
     * 填充取消按钮点击事件的上报参数
     */
    public void reportCancelBtnClick(String openId) {
        if (mIView != null) {
            HashMap<String, String> params = mIView.getBasicNonPierceParams();
            if (!TextUtils.isEmpty(openId)) {
                params.put("openid", openId);
            } else {
                // A missing or empty openId is recorded as the literal string "null" rather than
                // omitted.
                params.put("openid", "null");
            }
            if (TextUtils.isEmpty(mIView.getAuthRandomNum())) {
                params.put("login_type", "1");
            } else {
                params.put("login_type", "2");
            }
        }
    }

    /**
     * 填充提交按钮点击事件的上报参数
     */
    public void reportCommitBtnClick(boolean isSuccess, String failReason, String openId) {
        if (mIView != null) {
            HashMap<String, String> params = mIView.getBasicNonPierceParams();
            // Success is encoded as "1" and failure as "2".
            params.put("issuc", isSuccess ? "1" : "2");
            if (!TextUtils.isEmpty(openId)) {
                params.put("openid", openId);
            } else {
                params.put("openid", "null");
            }
            // A reason is recorded only for a failure with a non-empty message; success, or a
            // failure without a reason, records the string "null".
            if (!isSuccess && !TextUtils.isEmpty(failReason)) {
                params.put("reason", failReason);
            } else {
                params.put("reason", "null");
            }
            if (TextUtils.isEmpty(mIView.getAuthRandomNum())) {
                params.put("login_type", "1");
            } else {
                params.put("login_type", "2");
            }
        }
    }
}
