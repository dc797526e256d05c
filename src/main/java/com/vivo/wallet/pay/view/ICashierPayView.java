package com.vivo.wallet.pay.view;

import android.app.Activity;

import com.vivo.wallet.common.BaseView;
import com.vivo.wallet.pay.bean.response.NetPayResponse;
import com.vivo.wallet.pay.bean.response.PrePayResponse;

/**
 * Cashier screen callbacks. The prepay and pay stages each have a separate success and error
 * callback that carry the same response type.
 */
public interface ICashierPayView extends BaseView {
    void showLoading();

    void hideLoading();
    /**
     * 预支付返回
     *
     * @param prePayResponse
     */
    void onPrePayResponse(PrePayResponse prePayResponse);
    /**
     * 预支付失败
     *
     * @param prePayResponse
     */
    void onPrePayError(PrePayResponse prePayResponse);

    /**
     * 请求支付返回
     *
     * @param netPayResponse
     */
    void onNetPayResponse(NetPayResponse netPayResponse);
    /**
     * 请求支付失败
     *
     * @param netPayResponse
     */
    void onNetPayError(NetPayResponse netPayResponse);

    Activity getActivity();

    /**
     * 展示支付结果
     *
     * @param productDesc
     * @param payAmount
     * @param isSuccess
     */
    void showPayResult(String tradeNo, String productDesc, String payAmount, boolean isSuccess);

}
