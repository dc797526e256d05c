/*
 * Holds third-party type ids; only ThirdType.ALIPAY, with the value 1, is defined.
 */
package com.vivo.health.main.bind.alipay;

/**
 * 支付宝授权配置
 */
public class AuthConfigConstants {

    public class AppInfo {
    }

    public class ThirdType {
        public static final int ALIPAY = 1;
    }

    public class URI {
    }

}
