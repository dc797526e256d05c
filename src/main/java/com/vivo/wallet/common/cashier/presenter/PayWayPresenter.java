/*
 * Queries the available pay ways through JumpUtils.queryPayType and passes the parsed response to
 * a PayWayContract view. Unlike the pay-way query in the cashier presenter, a null request or
 * empty URL also calls getPayWayFailed, so the view always gets a callback when mView is set.
 */
package com.vivo.wallet.common.cashier.presenter;

import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.cashier.contract.PayWayContract;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.network.callback.GenericsCallback;
import com.vivo.wallet.common.utils.JumpUtils;

import okhttp3.Call;

public class PayWayPresenter extends PayWayContract.Presenter {
    public static final String TAG = "PayWayPresenter";

    public PayWayPresenter(PayWayContract.View view) {
        super(view);
    }

    @Override
    public void getPayWay(String tag, BaseRequestParams requestParams) {
        String requestUrl;
        if (requestParams == null) {
            VLog.i(TAG, "payway params is null");
            if (mView != null) {
                mView.getPayWayFailed();
            }
            return;
        }
        requestUrl = requestParams.getUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            VLog.i(TAG, "payway requestUrl is null");
            if (mView != null) {
                mView.getPayWayFailed();
            }
            return;
        }
        // The request parameters are passed unchanged; this presenter adds nothing to them.
        JumpUtils.queryPayType(tag, requestUrl, requestParams.getParams(),
                new GenericsCallback<QueryPayTypeResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        VLog.e(TAG, "after bind card and querybankcard  error:" + e.getLocalizedMessage());
                        if (mView != null) {
                            mView.getPayWayFailed();
                        }
                    }

                    @Override
                    public void onResponse(QueryPayTypeResponse response, int id) {
                        if (mView != null) {
                            // The response reaches the view without any check of its code, so the
                            // view must handle error codes and null itself.
                            mView.getPayWaySuccess(response);
                        }
                    }
                });
    }
}
