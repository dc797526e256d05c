/*
 * Listener handed the WeChat SDK BaseResp passed to NetPayManager.dispatchNfcWechatResult.
 */
package com.vivo.wallet.pay.netpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface NfcWechatPayResultCallBack {
    void onNfcWechatPayResult(BaseResp resp);
}
