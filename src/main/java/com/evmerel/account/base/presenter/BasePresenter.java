package com.evmerel.account.base.presenter;

import android.content.Context;

import com.evmerel.account.base.passport.mvp.IBaseView;
import com.evmerel.account.base.utils.BaseLib;

/**
 * Base of the account presenters. Subclasses drop their view in detachView, so late replies change
 * nothing.
 */
public abstract class BasePresenter {

    protected Context mContext;

    public BasePresenter() {
        mContext = BaseLib.getContext();
    }

    public void detachView(IBaseView iBaseView) {
    }
}
