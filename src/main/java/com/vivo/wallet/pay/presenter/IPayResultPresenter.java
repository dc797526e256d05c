/*
 * Abstract presenter base whose only constructor passes a null view to BasePresenter.
 */
package com.vivo.wallet.pay.presenter;

import com.vivo.wallet.common.BasePresenter;
import com.vivo.wallet.common.BaseView;

public abstract class IPayResultPresenter<T extends BaseView> extends BasePresenter<T> {
    protected IPayResultPresenter() {
        super(null);
    }
}
