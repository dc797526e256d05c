/*
 * Abstract payment presenter base that does nothing beyond passing its view to BasePresenter.
 */
package com.vivo.wallet.pay.presenter;

import com.vivo.wallet.common.BasePresenter;
import com.vivo.wallet.common.BaseView;

public abstract class IPayPresenter<T extends BaseView> extends BasePresenter<T> {
    public IPayPresenter(T view) {
        super(view);
    }
}
