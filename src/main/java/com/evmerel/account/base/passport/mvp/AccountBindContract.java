/*
 * Pairs a view and presenter for a verification-code flow. The presenter requests a code for an
 * area code and phone number, then commits the entered code. The view receives each step's result
 * code.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.presenter.BasePresenter;

public interface AccountBindContract {
    interface IView extends IBaseView {
        void updateGetVercode(int resultcode, String message);

        void updateCommitVercode(int resultcode, String uuid, AccountInfoEx accountInfoEx);
    }

    abstract class IPresenter extends BasePresenter {
        public abstract void getVercode(String areaCode, String phoneNum,
                                        String type, String scene, String encryptMethod, String updatePhoneNum);

        public abstract void commintVercode(boolean isBindemail, String recvAccount, String vercode);
    }
}
