/*
 * Holds shared constants: a card priority, package names of other apps, a source tag, and two
 * matching sets of channel credentials and endpoints for the railway open API, one for its test
 * environment and one for production.
 */
package com.dorrelix.trainsdk.common;

public interface BusinessConstants {

    int PRIORITY_CRGECENT = 5; // 国铁卡片优先级

    String GUOTIE_PACKAGE = "com.telsalia.ilife";
    String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    String WE_CHAT_PACKAGE = "com.tencent.mm";
    String AMAP_PACKAGE = "com.autonavi.minimap";
    String ASSISTANT_PACKAGE = "com.vivo.assistant";

    String MOBILE_SOURCE = "vivo_sq_fyp";

    // 国铁分配测试环境秘钥
    String TESTCORPID = "YOUR_TEST_CORP_ID";
    String TESTSECRET = "YOUR_TEST_SECRET";
    /**
     * Test-environment endpoints for issuing a token, checking bind status and unbinding. Each one
     * has a production counterpart below with the same role.
     */
    String testTokenURL = "https://t-openapi.ccrgt.com/crgt-test/user-center/facade/channel/openPartReg";
    String testCheckBindURL = "https://t-openapi.ccrgt.com/crgt-test/trip-open/facade/user/getAccountBindStatus";
    String testUnbindURL = "https://t-openapi.ccrgt.com/crgt-test/trip-open/facade/user/unbind";


    // 国铁分配用户环境秘钥
    String USERCORPID = "YOUR_USER_CORP_ID";
    String USERSECRET = "YOUR_USER_SECRET";
    /**
     * Production endpoints, paired one-to-one with the test ones above.
     */
    String userTokenURL = "https://openapi.ccrgt.com/crgt/user-center/facade/channel/openPartReg";
    String checkBindURL = "https://openapi.ccrgt.com/crgt/trip-open/facade/user/getAccountBindStatus";
    String userUnbindURL = "https://openapi.ccrgt.com/crgt/trip-open/facade/user/unbind";

    /**
     * The separator between RAILWAY and TRAIN is an em dash, not an ASCII hyphen, so a value typed
     * with a plain hyphen will not equal this string.
     */
    String TYPE_KEY_RAILWAY = "RAILWAY—TRAIN";
}
