package com.vivo.wallet.pay.view;

import com.vivo.wallet.common.BaseView;

/**
 * 支付结果
 */


public interface IPayResultView extends BaseView {

}
