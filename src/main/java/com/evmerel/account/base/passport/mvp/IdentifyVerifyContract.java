/*
 * Declares the view side of identity verification: one callback for the code request's result code
 * and message, another receiving the full response for the submitted code; the presenter is a bare
 * BasePresenter.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.presenter.BasePresenter;

public interface IdentifyVerifyContract {
    interface IView extends IBaseView {
        void updateGetVerifyCodeView(int resultcode, String msg);

        void updateCommitVerifyCode(DataRsp<AccountInfoEx> result);
    }

    abstract class IPresenter extends BasePresenter {
    }
}
