/*
 * Contract for registering with a verification code and a chosen password. The presenter registers
 * with the code, password, area code, phone number and message id, and declares two reporting
 * hooks. The view receives the new account info on success.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.presenter.BasePresenter;

public interface SetPwdMsgRegisterContract {
    interface IView extends IBaseView {
        void registerSuccess(AccountInfoEx vivoAuthInfo);
    }

    abstract class IPresenter extends BasePresenter {
        abstract public void register(String vercode, String pwd, String areaCode, String phoneNum, String msgId);

        public abstract void reportSmsLoginSetPwdPageIn();

        public abstract void reprotSmsLoginSetPwdRegisetBtn(boolean deleteSamePwd, String msg);
    }
}
