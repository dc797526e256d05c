/*
 * WeChat SDK response with Gson-mapped prepayId, extData and returnKey fields, which
 * InvokeActivity fills from a task's result JSON; getType returns 1 and checkArgs returns false.
 */
package com.vivo.wallet.pay.netpay.wechatpay;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class NfcWechatResponse extends BaseResp {
    @SerializedName("prepayId")
    private String prepayId;

    @SerializedName("extData")
    private String extData;

    @SerializedName("returnKey")
    private String returnKey;

    @Override
    public boolean checkArgs() {
        return false;
    }

    @Override
    public int getType() {
        return 1;
    }

}
