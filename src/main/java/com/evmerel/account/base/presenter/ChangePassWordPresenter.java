/*
 * Drives the password-change screen: it posts the new password to the account server, hands the
 * result back to the view, and fills event-report parameter maps. The view is held until
 * detachView clears it. Every callback checks the view for null first, so a reply that arrives
 * after the screen is gone is dropped.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.ChangePassWordContract;
import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.utils.MD5;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

public class ChangePassWordPresenter extends ChangePassWordContract.IPresenter {
    public static final String TAG = "ChangePassWordPresenter";

    private ChangePassWordContract.IView mIView;

    public ChangePassWordPresenter(ChangePassWordContract.IView iView) {
        mIView = iView;
    }

    /**
     * Shows a loading dialog, then posts randomNum and the password hashed by MD5.encode32; the
     * failure and response callbacks both dismiss the dialog.
     */
    public void changeSimplePwd(String password, String randomNum) {
        VALog.i(TAG, "changeSimplePwd() enter , randomNum=" + randomNum);

        if (mIView != null) {
            mIView.showLoadingDialog("");
        }

        HashMap<String, String> params = new HashMap<>();

        Utils.checkPut(params, "randomNum", randomNum);
        Utils.checkPut(params, "newPwd", MD5.encode32(password));

        if (mIView != null) {
            // The view may add or replace parameters, and its returned map is used from here on,
            // so the cast requires the view to return a HashMap.
            params = (HashMap<String, String>) mIView.appendFromDetailParams(params);
        }


        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_CHANGE_PASSWORD_URL, params, true, new RequestCallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(int errCode, Exception error) {
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    mIView.showNetErrorDialog();
                }
            }

            @Override
            public void onResponse(String url, DataRsp<AccountInfoEx> responeBean) {
                VALog.d(TAG, "responeBean=" + responeBean);
                if (mIView != null) {
                    mIView.dismissLoadingDialog();
                    // A null response still dismisses the dialog but reports nothing to the view.
                    if (responeBean != null) {
                        int code = responeBean.getCode();
                        String msg = responeBean.getMsg();
                        AccountInfoEx data = responeBean.getData();
                        mIView.updateSimplePwdResult(code, msg, data);
                    }
                }
            }
        });
    }



    @Override
    public void detachView(IBaseView iBaseView) {
        super.detachView(iBaseView);
        // Clearing the view after the parent's detach makes pending request callbacks skip all UI
        // work.
        mIView = null;
    }

    public void reportChangePwdPageIn(String changeReason) {
        VALog.d(TAG, "reportChangePwdPageIn");
        if (mIView != null) {
            HashMap<String, String> map = mIView.getBasicNonPierceParams();
            map.put("change_type" , changeReason);
        }
    }


    public void reportChangePwdResult(boolean isSuccess, String errorDesc, String changeReason) {
        if (mIView != null) {
            HashMap<String, String> map = mIView.getBasicNonPierceParams();
            // issuc is "1" on success and "2" on failure. reason carries errorDesc only on a
            // failure with a non-empty description; otherwise it is the literal string "null".
            map.put("issuc", isSuccess ? "1" : "2");
            map.put("change_type", changeReason);
            if (!isSuccess && !TextUtils.isEmpty(errorDesc)) {
                map.put("reason", errorDesc);
            } else {
                map.put("reason", "null");
            }


        }

    }
}
