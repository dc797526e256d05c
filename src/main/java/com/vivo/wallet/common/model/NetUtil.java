/*
 * Builds fixed endpoint URLs by appending paths to the server domain that BaseConstants supplies.
 */
package com.vivo.wallet.common.model;

import com.vivo.wallet.common.utils.BaseConstants;

public class NetUtil extends BaseConstants {
    /**
     * Read once when the class initializes, so every URL below is fixed to the domain returned at
     * that moment, and later changes to that domain do not reach these constants. It must stay
     * above the URL fields, which read it during the same initialization.
     */
    static String IP = getServerApiDomain();
    /**
     * **********************指纹接口******************************
     */
    /**
     * 账户中心指纹信息注册接口
     */
    public static final String REGISTER_FINGERPRINT_URL = IP
            + "/api/com.vivo.pay/fingerprint/register";

    /**
     * **********************验证码接口******************************
     */
    /**
     * 获取验证码
     */
    public final static String GET_SMSCODE_URL = IP
            + "/api/com.vivo.pay.base/sendcode";

    public static final String INSURANGE_URL = IP
            + "/finance_public/insurance-pages/safe/index.html";

    /**
     * 查询贷款申请城市列表接口
     */
    public final static String LOAN_APPLY_CITY_LIST = IP
            + "/loan/cities";

    /**
     * 校验支付密码
     */
    public static final String VERIFY_PAY_PWD_URL = IP
            + "/api/account/verifypassword";
}
