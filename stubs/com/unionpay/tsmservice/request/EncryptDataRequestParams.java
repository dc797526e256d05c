// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.request;

import java.util.List;

/**
 * The plain values (card numbers) to encrypt.
 */
public class EncryptDataRequestParams {
    private List<String> mData;

    public void setData(List<String> data) {
        mData = data;
    }
}
