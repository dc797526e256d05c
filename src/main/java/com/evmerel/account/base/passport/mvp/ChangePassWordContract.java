/*
 * Declares the view callback that receives a simple password result with its code, uuid and
 * account info; the presenter adds nothing to BasePresenter.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.presenter.BasePresenter;

public interface ChangePassWordContract {

    interface IView extends IBaseView {
        void updateSimplePwdResult(int resultCode, String uuid, AccountInfoEx accountInfo);
    }

    abstract class IPresenter extends BasePresenter {
    }
}
