// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.request;

/**
 * A command of the TSM server, named by its session id and signed.
 */
public class ExecuteCmdRequestParams {
    private String mSsid;
    private String mSign;

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public void setSign(String sign) {
        mSign = sign;
    }
}
