/*
 * LoginMsgVerifyPresenter implements this presenter; the code of its sign-in reply picks the view
 * callback: 0 runs loginSuccess, 10111 runs showSimplePwdDialog and 10109 runs setUpPassword.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

/**
 * Contract of the SMS code sign-in screen: the code request, the sign-in with it and the steps the
 * server's reply can ask for.
 */
public interface LoginMsgVerifyContract {

    interface IView extends BaseAuthLoginContract.IBaseAuthLoginView {
        /**
         * The presenter passes the verifyUrl of a 10110 code reply here.
         */
        void showSlideVerifyView(String jsonData);

        /**
         * Receives the text the SMS filter picked from the incoming message.
         */
        void fillVerificationCode(String verificationCode);

        /**
         * Receives the random number of a 10109 sign-in reply.
         */
        void setUpPassword(String randomNum);

        /**
         * The presenter passes true when the reply's simplePwdNoteBox is 2.
         */
        void showSimplePwdDialog(boolean newUser, AccountInfoEx resultData);

        void loginSuccess(AccountInfoEx resultData);
    }

    abstract class IPresenter extends BaseAuthLoginContract.IBaseAuthLoginPresenter {

        public IPresenter(IView view) {
            super(view);
        }

        public abstract void getVerifyCode(String phoneNum, String regionPhoneCode, String ticket);

        public abstract void login(String phoneNum, String regionPhoneCode, String verifyCode);

        public abstract void registerForLogin(String openId, String vivoToken);

        public abstract void reportSmsLoginPageIn(boolean hasAccount);

        public abstract void reportSmsLoginSkipClick();

        public abstract void reportSmsLoginClickLoginBtn(boolean isSuccess, String reason);

        public abstract void reportAccountPwdLoginClick();
    }
}
