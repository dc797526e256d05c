package com.vivo.wallet.pay.presenter;

import android.widget.Toast;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.model.PayResponse;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.pay.view.IPayView;

import okhttp3.Call;

/**
 * Handles a query-order request. A network error only shows a toast; no error is passed to the
 * view.
 */
class PayPresenter$3 extends GenericsCallback {
    PayPresenter presenter;



    @Override
    public void onResponse(Object o, int id) {
        this.onQueryResponse((PayResponse)o, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        presenter.logger.debug("query order onError:" + e);
        if(presenter.mView != null) {
            Toast.makeText(((IPayView)presenter.mView).getContext(), R.string.common_network_exception, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * response must not be null, since toString is called on it directly. It is only logged.
     */
    public void onQueryResponse(PayResponse response, int id) {
        presenter.logger.debug("query order onResponse:" + response.toString());
    }
}
