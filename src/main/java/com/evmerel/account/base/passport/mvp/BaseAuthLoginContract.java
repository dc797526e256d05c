/*
 * Adds third-party authorization login to the shared login presenter and view. showAuthIcon turns
 * a server switch response into per-app and overall icon visibility on the view. doOAuthRequest
 * shows a wait dialog and assembles the authorization parameters, then lets the view add its own.
 * The presenter keeps its own typed view reference beside the base class's, and detachView clears
 * it so later calls leave the UI alone.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.AuthLoginSwitchRspBean;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.bbkaccountlib.R;

import java.util.HashMap;
import java.util.List;

public class BaseAuthLoginContract {

    public interface IBaseAuthLoginView extends BaseLoginContract.IBaseLoginView {

        void displayAllAuthIcon(boolean showIcon);

        void displayAuthIconByType(int iconAuthType, boolean showIcon);

        void oAuthLoginSuccess(AccountInfoEx data);

        void startAuthLoginActivity(String authAppCode, int authAppType);
    }

    public static abstract class IBaseAuthLoginPresenter extends BaseLoginContract.IBaseLoginPresenter {

        protected int mClickLoginBtnType;

        protected IBaseAuthLoginView mBaseAuthLoginView;

        public IBaseAuthLoginPresenter(IBaseAuthLoginView view) {
            super(view);
            mBaseAuthLoginView = view;
        }

        public abstract void reportAuthLoginClick(boolean isAccountLogin, String authType);

        public void showAuthIcon(AuthLoginSwitchRspBean bean) {
            // A null response leaves the view unchanged.
            if (bean != null) {
                // Any main switch value other than "off", including null, counts as on.
                if (!"off".equals(bean.getMainSwitch())) {
                    //总开关 开启
                    boolean showAllAuthIcon = false;
                    if (mBaseAuthLoginView != null) {
                        //移动端分别检查对应的app是否已经安装
                        List<AuthLoginSwitchRspBean.AuthSwitchListBean> list = bean.getAuthLoginSwitchListBeans();
                        for (AuthLoginSwitchRspBean.AuthSwitchListBean listBean : list) {
                            // An app's icon shows only if the app is installed and its entry
                            // switch is "on"; the overall row shows if at least one icon does.
                            // Example: one installed entry set to "on" and one uninstalled entry
                            // give displayAuthIconByType true, then false, then
                            // displayAllAuthIcon(true).
                            boolean showIcon = FunctionUtils.isOAuthAppInstalled(listBean.getAuthAppType())
                                    && "on".equals(listBean.getSwitch());
                            if (showIcon) {
                                showAllAuthIcon = true;
                            }
                            mBaseAuthLoginView.displayAuthIconByType(listBean.getAuthAppType(), showIcon);
                        }
                        mBaseAuthLoginView.displayAllAuthIcon(showAllAuthIcon);
                    }
                } else {
                    //总开关 关闭
                    if (mBaseAuthLoginView != null) {
                        mBaseAuthLoginView.displayAllAuthIcon(false);
                    }
                }
            }
        }

        public void doOAuthRequest(String authAppCode, int authAppType) {
            if (mBaseAuthLoginView != null) {
                mBaseAuthLoginView.showLoadingDialog(mContext.getString(
                        R.string.accountsdk_oauth_login_wait), false);
            }
            HashMap<String, String> requestParams = new HashMap<>();
            //三方授权码
            requestParams.put("authAppCode", authAppCode);
            requestParams.put("authAppType", String.valueOf(authAppType));
            // The view adds its own source-detail parameters after the two authorization values
            // are set.
            if (mBaseAuthLoginView != null) {
                mBaseAuthLoginView.appendFromDetailParams(requestParams);
            }
        }

        @Override
        public void detachView(IBaseView iBaseView) {
            super.detachView(iBaseView);
            // Clears the subclass reference; the super call clears the base class's own one.
            mBaseAuthLoginView = null;
        }
    }
}
