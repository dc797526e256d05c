/*
 * Pairs a view interface with an abstract presenter that receives that view in its constructor and
 * hands it on to the shared auth-login base, which both of them extend.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

/**
 * Contract of the password sign-in screen: the login request and the next steps the server's reply
 * can ask for.
 */
public interface LoginContract {

    /**
     * A screen that implements this view also has to implement every method of the base auth-login
     * view.
     */
    interface IView extends BaseAuthLoginContract.IBaseAuthLoginView {
        void onLoginResult(AccountInfoEx accountInfo);

        void showPicVerifyView(String url, String randomNum);

        void verifyAccount(int regPhoneOrEmail, String openId, String vivoToken, String nickName, String userName);

        void forceBindPhoneOrEmail(String randomNum, String openId);

        void loginSuccAndBindPhoneOrEmail(int errorCode, String message, AccountInfoEx accountInfo);

        void showSimplePwdDialog(AccountInfoEx accountInfo);

        void showAccountLockDialog(String msg);

        boolean isPhoneLogin();
    }

    abstract class IPresenter extends BaseAuthLoginContract.IBaseAuthLoginPresenter {

        public IPresenter(IView view) {
            super(view);
        }

        public abstract void doLoginRequest(String account, String phoneCode, String pwd, String randomNum,
                                            String ticket);

        /**
         * Takes the openid and token of a newly registered account, with the same signature as in
         * the SMS code contract.
         */
        public abstract void registerForLogin(String openId, String vivoToken);
    }
}
