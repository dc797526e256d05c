/*
 * Builds the pay module's server endpoint URLs for ordering, paying, trade result and pay-type
 * queries, collection payments, SMS codes and fingerprint enrollment, each a fixed path appended
 * to one domain.
 */
package com.vivo.wallet.pay.util;

import com.vivo.wallet.common.utils.BaseConstants;

public class NetUtil extends BaseConstants {
    /**
     * Static fields initialize in textual order, so this runs before the URL constants; they are
     * concatenated once at class load and keep that domain even if getServerApiDomain later
     * returns another.
     */
    static String serverDomain = getServerApiDomain();
    public static final String orderUrl = serverDomain + "/api/trade/wallet/order";
    public static final String payUrl = serverDomain + "/api/trade/wallet/pay";
    public static final String tradeResultUrl = serverDomain + "/api/trade/result/query";
    /**
     * The only URL here that ends with a slash.
     */
    public static final String payTypeQueryUrl = serverDomain + "/api/trade/paytype/query/";
    public static final String collectPayUrl = serverDomain + "/api/trade/collect/pay";
    public static final String query4cpUrl = serverDomain + "/api/pay/query4cp/v1";
    public static final String collectOrderUrl = serverDomain + "/api/collect/order";
    public static final String sendCodeUrl = serverDomain + "/api/base/sendcode";
    public static final String fingerprintRegisterUrl = serverDomain + "/api/pay/fingerprint/register";
    public static final String fingerprintOpenUrl = serverDomain + "/api/pay/fingerprint/open";
    public static final String fingerprintAuthUrl = serverDomain + "/api/pay/fingerprint/auth";


}
