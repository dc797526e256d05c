// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.request;

import android.os.Bundle;

/**
 * The request's parameters as a bundle (token id and the tag of the last update).
 */
public class GetTransactionDetailsRequestParams {
    private Bundle mParams;

    public void setParams(Bundle params) {
        mParams = params;
    }
}
