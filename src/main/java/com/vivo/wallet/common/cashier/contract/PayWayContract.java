/*
 * Narrower contract for screens that only query pay ways: the View gets getPayWaySuccess with the
 * response or getPayWayFailed, and the Presenter exposes only getPayWay.
 */
package com.vivo.wallet.common.cashier.contract;

import com.vivo.wallet.common.BasePresenter;
import com.vivo.wallet.common.BaseView;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.QueryPayTypeResponse;

public interface PayWayContract {
    interface View extends BaseView {

        void getPayWaySuccess(QueryPayTypeResponse payWayResponse);

        void getPayWayFailed();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getPayWay(String requestTag, BaseRequestParams baseParams);
    }
}
