/*
 * Holds the string keys used as request parameter names. The outer constants cover common app,
 * account, device and security fields. The nested LoanRequestParam interface lists the keys for
 * loan requests. The outer fields have no access modifier, so only code in this package can read
 * them, while the interface constants are public.
 */
package com.vivo.wallet.common.network.utils;

/**
 * 通用请求参数字段
 */


public class RequestParams {
        /**
         * RequestParamsUtil in this package reads these keys to fill its base and security maps.
         */
        static final String COUNTRY_CODE = "countryCode";                //国家码
        static final String LOCALE = "locale";                           //相应内容的语言
        static final String OUTWARD_MODEL = "model";                     //对外机型
        /**
         * Has the same value as LoanRequestParam.PALTFORM. getSecurityParams fills it with the
         * fixed text android.
         */
        static final String PALTFORM = "platform";                       //客户端系统类型

        /**
         * getBaseRequestParams puts openid and userToken even when their values are empty.
         */
        static final String OPEN_ID = "openid";                          //账号openid
        static final String USER_TOKEN = "userToken";
        /**
         * memberNo and token are added only when their values are non-empty.
         */
        static final String MEMBER_NO = "memberNo";
        static final String TOKEN = "token";
        static final String TOKEN_KEY = "tokenKey";
        static final String PKG_NAME = "pkgName";                        //包名
        static final String APP_VER_NAME = "appVerName";                 //version name
        static final String APP_VER_CODE = "appVerCode";                 //version code
        /**
         * Sent as the fixed value 1.0.
         */
        static final String API_VERSION = "version";
        /**
         * Filled with the current time in milliseconds, so maps built within the same millisecond
         * share a value.
         */
        static final String FLOWSEQNO = "flowSeqNo";                     //业务流水号
        static final String PAYMENT_VERIFICATION = "paymentVerification";
        /**
         * Sent as the string 1 or 0, from whether a screen lock is set.
         */
        static final String LOCK_SCREEN = "lockScreen";                  //是否设置了锁屏

        static final String EMMC_ID = "ec";                              //ec
        static final String MAC = "mac";                                 //mac
        static final String DEVICE_MOBILE = "deviceMobile";              //SIM卡号码
        static final String ACCOUNT = "account";                         //账号用户名

        /**
         * The same screen size value is sent under LoanRequestParam.RESOLUTION.
         */
        static final String SCREENSIZE = "screenSize";                       //安全扫描宽高
        static final String DENSITY = "density";                             //安全扫描dpi
        static final String HTTPIP = "httpIp";                               //HTTP的IP地址
        static final String ANDROID_NAME = "androidVerName";                 //安卓版本名称
        static final String ANDROID_VER = "androidVerCode";                  //安卓版本号
        /**
         * Has the same value as LoanRequestParam.IMEI, and both come from getImeiDefaultUnknown.
         */
        static final String IMEI_CODE = "imei";                              //imei
        /**
         * LONGITUDE and LATITUDE repeat the loan keys' values and are filled from indexes 0 and 1
         * of getLngAndLat.
         */
        static final String LONGITUDE = "longitude";                         //经度
        static final String LATITUDE = "latitude";                           //纬度
        static final String LOCALIP = "localIp";                             //内网IP
        static final String BUILDNUMBER = "buildNumber";                     //内部机型
        /**
         * The same network state value feeds LoanRequestParam.INTERNET_TYPE.
         */
        static final String NETWORKSTATE = "nt";                             //网络类型
        static final String ELAPSEDTIME = "elapsedTime";                     //开机时间

        static final String SO_SIGN = "s";                                    //签名值

  /**
   * Constants in an interface are implicitly public static final, so these are usable outside the
   * package. getLoanParams fills every key listed here.
   */
  public interface LoanRequestParam {
         public static final String MACADDRESS = "macAddress";      //mac 地址
         public static final String IMEI = "imei";                      //imei号
         public static final String  UUID = "uuid";                     //uuId
         /**
          * IP and PRIVATE_IP both receive getIpAddress.
          */
         public static final String IP = "ip";                          //ip地址
         public static final String PHONEOPERATOR = "phoneOperator";    //运营商
         public static final String PHONEMARKER = "phoneMarker";        //手机品牌
         public static final String PHONEMODEL = "phoneModel";          //手机型号
         public static final String PALTFORM = "platform";              //平台
         public static final String OSVERSION = "osVersion";            //系统版本
         public static final String INTERNET_TYPE = "internetType";     //type of net 网络类型 如2g 3g 4g wifi
         public static final String APPNAME = "appName";                //应用名
         public static final String APPVERSION = "appVersion";          //应用version name 版本名称
         public static final String LONGITUDE = "longitude";            //经度location
         public static final String LATITUDE = "latitude";              //纬度location
         /**
          * Always sent as 1.
          */
         public static final String LBSTYPE = "lbsType";
         public static final String RESOLUTION = "resolution";          //分辨率
         /**
          * COMPUTER_HOST, FONT, FONT_SIZE, BROWSER_TYPE, BROWSER_VERSION, SECURITY_SCORE, IDFV and
          * IDFA are sent as empty strings.
          */
         public static final String COMPUTER_HOST = "computerHost";
         public static final String OS = "os";                          //os
         public static final String FONT = "font";
         public static final String FONT_SIZE = "fontSize";
         public static final String BROWSER_TYPE = "browserType";
         public static final String BROWSER_VERSION = "browserVersion";
         public static final String SECURITY_SCORE = "securityScore";
         public static final String PRIVATE_IP = "privateIp";
         public static final String ANDROID_ID = "androidId";           //androidId
         public static final String IDFV = "idfv";
         public static final String IDFA = "idfa";
         /**
          * SSID and WIFIMAC come from getWifiSSID and getBssid.
          */
         public static final String SSID = "ssid";
         public static final String WIFIMAC = "wifiMac";
}
}
