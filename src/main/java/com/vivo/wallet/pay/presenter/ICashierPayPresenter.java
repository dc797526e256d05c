/*
 * Abstract presenter base for the cashier payment screen that only forwards its BaseView subtype
 * to BasePresenter.
 */
package com.vivo.wallet.pay.presenter;

import com.vivo.wallet.common.BasePresenter;
import com.vivo.wallet.common.BaseView;

/**
 * <p> Description : 收银台支付 </p>
 */

public abstract class ICashierPayPresenter<T extends BaseView> extends BasePresenter<T> {
    public ICashierPayPresenter(T view) {
        super(view);
    }
}
