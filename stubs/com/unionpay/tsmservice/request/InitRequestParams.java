// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice.request;

/**
 * Parameters of one TSM request; this request carries none of its own.
 */
public class InitRequestParams {
}
