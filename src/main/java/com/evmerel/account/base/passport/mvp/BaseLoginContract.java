/*
 * Shared login contract whose presenter runs the next-time login without a password.
 * modifyPwdNextTime collects the random numbers and the view's detail parameters and shows a
 * loading dialog. It then POSTs them through RequestConnectManager and maps the response code onto
 * the view's success or failure callback. A callback may arrive after detachView has cleared the
 * view, so each one checks the reference first.
 */
package com.evmerel.account.base.passport.mvp;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.presenter.BasePresenter;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

import java.util.HashMap;

public interface BaseLoginContract {

    interface IBaseLoginView extends IBaseView {
        void onSimplePwdNextTimeLoginSuc(boolean showGuidePage, AccountInfoEx data);

        void onSimplePwdNextTimeLoginFailed(int code);
    }

    abstract class IBaseLoginPresenter extends BasePresenter {

        /**
         * Private here, so subclasses such as the auth login presenter keep their own reference to
         * a more specific view type.
         */
        private IBaseLoginView mIBaseLoginView;

        private static final String TAG = "IPresenter";

        public IBaseLoginPresenter(IBaseLoginView view) {
            mIBaseLoginView = view;
        }

        public void modifyPwdNextTime(String authRandomNum) {
            //免密下一次登录
            HashMap<String, String> params = new HashMap<>();
            Utils.checkPut(params, "randomNum", authRandomNum);
            if (mIBaseLoginView != null) {
                // authAppRandomNum is added only when the view has a non-empty value; otherwise
                // the key is absent, not empty.
                if (!TextUtils.isEmpty(mIBaseLoginView.getAuthRandomNum())) {
                    params.put("authAppRandomNum", mIBaseLoginView.getAuthRandomNum());
                }
                mIBaseLoginView.showLoadingDialog("");
                mIBaseLoginView.appendFromDetailParams(params);
            }
            RequestCallBack<DataRsp<AccountInfoEx>> requestCallBack =
                    new RequestCallBack<DataRsp<AccountInfoEx>>() {

                        @Override
                        public void onFailure(int errorType, Exception ex) {
                            // A failure reported by the request layer reaches the view as the
                            // fixed code 3.
                            if (mIBaseLoginView != null) {
                                mIBaseLoginView.dismissLoadingDialog();
                                mIBaseLoginView.onSimplePwdNextTimeLoginFailed(3);
                            }
                        }

                        @Override
                        public void onResponse(String respone, DataRsp<AccountInfoEx> responeBean) {
                            VALog.d(TAG, "-------modifyPwdNextTime() , responeBean=" + responeBean);
                            if (mIBaseLoginView != null) {
                                mIBaseLoginView.dismissLoadingDialog();
                                if (responeBean != null) {
                                    // Codes 10232 and 0 both count as success and differ in
                                    // showGuidePage, which is true only for 10232; code 0 also
                                    // toasts the server message. Every other code toasts the
                                    // message and goes to the failure callback. A null body only
                                    // dismisses the dialog.
                                    if (responeBean.getCode()
                                            == 10232) {
                                        mIBaseLoginView.onSimplePwdNextTimeLoginSuc(true,
                                                responeBean.getData());
                                    } else if (responeBean.getCode()
                                            == 0) {
                                        mIBaseLoginView.showToast(responeBean.getMsg(),
                                                Toast.LENGTH_SHORT);
                                        mIBaseLoginView.onSimplePwdNextTimeLoginSuc(false,
                                                responeBean.getData());
                                    } else {
                                        //登录失败
                                        mIBaseLoginView.showToast(responeBean.getMsg(),
                                                Toast.LENGTH_SHORT);
                                        mIBaseLoginView.onSimplePwdNextTimeLoginFailed(
                                                responeBean.getCode());
                                    }
                                }
                            }
                        }
                    };
            // The request is sent even when the view is already null; the callbacks then do
            // nothing.
            RequestConnectManager.getInstance().request(Method.POST,
                    RequestUrlConstants.SIMPLE_PWD_NEXTTIME_URL, params,
                    true, requestCallBack);
        }

        @Override
        public void detachView(IBaseView iBaseView) {
            super.detachView(iBaseView);
            // Cleared after the base detach so late responses find null and skip the view.
            mIBaseLoginView = null;
        }
    }


}
