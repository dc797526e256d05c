/*
 * Holds string keys, integer type codes and two full URLs used by the web JS command handling.
 * Every member is a static final constant. The two URL constants are joined from scheme, host and
 * path parts. Because all the parts are constants, each full URL is itself a compile-time constant
 * and is inlined into the classes that use it.
 */
package com.vivo.wallet.common.webjs.utils;

/**
 * js交互命令的常量
 *
 */

public class CommandParams {

    /**
     * 隐藏导航栏web页面key
     */
    public static final String KEY_WEB_TYPE_HIDE_NAV_BAR = "hideNavBar";
    /**
     * 跳转URLkey
     */
    public static final String KEY_WEB_URL = "h5_link";
    /**
     * 标题key
     */
    public static final String KEY_TITLE = "title";
    /**
     * 指定页码pageSize key
     */
    public static final String KEY_PAGE_SIZE = "pageSize";
    /**
     * 类型Key
     */
    public static final String KEY_PAGE_LEVEL = "pageLevel";
    /**
     * 跳转类型key
     */
    public static final String KEY_JUMP_TYPE = "j_type";
    /**
     * 跳转接口地址key
     */
    public static final String KEY_JUMP_URI = "jumpuri";
    /**
     * url_type_id key
     */
    public static final String KEY_URLTYPE_ID = "url_type_id";
    /**
     * 协议ID
     */
    public static final String KEY_PROTOCOL_ID = "protocolId";
    /**
     * 契约no
     */
    public static final String KEY_CONTRACT_NO = "contractNo";
    /**
     * 客户端包名
     */
    public static final String KEY_CLIENT_PKG = "clientPkg";
    /**
     * 页面方向key
     */
    public static final String KEY_SCREEN_ORIENTATION = "orientation";
    /**
     * 横屏竖屏处理
     */
    public static final String KEY_FORCE_PORTRAIT = "forcePortrait";
    /**
     * sink
     */
    public static final String KEY_SINK = "sink";
    /**
     * 造假类型
     */
    public static final int FAKE_DEFAULT = 0;
    /**
     * The fake type codes run 0, 1, 2, 3 from FAKE_DEFAULT upward and are plain ints, so nothing
     * but these fixed values keeps them apart from other numbers.
     */
    public static final int FAKE_WEB = 1;
    public static final int FAKE_RECHARGE_SERVICE = 2;
    public static final int FAKE_FINACE_SERVICE = 3;

    // pay cashier vivo wallet跳转比对
    public static final String PAY_CASHIER_SCHEME = "vivowallet";
    public static final String PAY_CASHIER_HOST = "com.vivo.wallet.cashierpay";
    public static final String PAY_CASHIER_PATH = "/com/vivo/pay/cashierpay";
    /**
     * The joined value is scheme, then "://", then host, then path. The path already begins with
     * "/", so nothing extra is placed between host and path.
     */
    public static final String PAY_CASHIER_URL = PAY_CASHIER_SCHEME + "://" + PAY_CASHIER_HOST + PAY_CASHIER_PATH;
    // pay service vivo wallet跳转比对
    public static final String PAY_VIVOPAY_HOST = "com.vivo.wallet.com.vivo.pay";
    public static final String PAY_VIVOPAY_PATH = "/com/vivo/pay/vivopay";
    /**
     * This uses PAY_CASHIER_SCHEME as well, so changing that one constant changes both full URLs.
     */
    public static final String PAY_VIVOPAY_URL = PAY_CASHIER_SCHEME + "://" + PAY_VIVOPAY_HOST + PAY_VIVOPAY_PATH;
}
