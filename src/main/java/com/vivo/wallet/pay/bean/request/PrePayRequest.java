package com.vivo.wallet.pay.bean.request;

import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;

import java.util.Map;

/**
 * The order (pre-pay) request of a merchant's payment. The public fields are the request
 * parameters, named as the server expects them; BaseRequest.toMap leaves out the empty ones.
 */
public class PrePayRequest extends BaseRequest {

    public String appId;
    public String merchantNo;
    public String outTradeOrderNo;
    public String currencyType;
    public String productDesc;
    public String totalFee;
    public String sign;
    public String signType;
    public String extInfo;
    public String sceneType;
    public String deviceId;
    public String notifyURL;

    private final Logger mLogger = LoggerFactory.getLogger(PrePayRequest.class);

    @Override
    public Map<String, String> createRequest() {
        Map<String, String> map = super.toMap(this);
        mLogger.debug("request params：" + map.keySet());
        return map;
    }
}
