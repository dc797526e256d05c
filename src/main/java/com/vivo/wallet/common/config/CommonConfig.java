/*
 * Builds endpoint URLs by joining fixed paths onto two domains read once from BaseConstants. The
 * interface constants are computed from these fields when first used, so later changes to the
 * domains do not reach them.
 */
package com.vivo.wallet.common.config;

import com.vivo.wallet.common.utils.BaseConstants;

public class CommonConfig {
    /**
     * Package-private and read when the class is initialized.
     */
    static String SERVER_URL = BaseConstants.getServerApiDomain();
    static String DRAIN_URL = BaseConstants.getLoanServerApiDomain();

    //公用区分
    public interface NetworkContant {
        String VERIRY_USER_SEND_SMS_URL = SERVER_URL + "/api/com.vivo.pay.base/sendcode"; //获取验证码接口
        String LOGON_URL = SERVER_URL + "/api/account/login";  //登录注册
        String VERIFY_BANK_CARD_INFO_VERIFY = SERVER_URL + "/api/bankcard/verify";//核对银行卡信息
        String BIND_CARD_URL = SERVER_URL + "/api/bankcard/bindcard";//服务端绑卡
        String FACE_INIT_URL = SERVER_URL + "/api/identify/face/init";//人脸识别初始化地址
        String FACE_VERIFY_URL = SERVER_URL + "/api/identify/face/verify";//人脸与身份证核对
        String FACE_REUSLT_QUERY_URL = SERVER_URL + "/api/identify/face/query";//查询人脸识别结果

        //导流接口
        String DRAIN_LOAN_BIND_CARD_URL = DRAIN_URL + "/loan-platform/loan/smsCode";
        String DRAIN_LOAN_GET_SMSCODE = DRAIN_URL + "/loan-platform/loan/getSmsCode";  //导流贷 获取短信验证码

    }
}
