/*
 * Holds process-wide static init state for the wifi-check SDK, which the scan manager reads before
 * starting or stopping a scan; initAll sets initialized from the return code of AVLWifi.init,
 * where zero means success.
 */
package com.vivo.wallet.security.scan.wifiengine;

import android.content.Context;

import com.vivo.wallet.security.scan.wifiengine.data.WifiResultType;

/***
 * vivo wifi 检测引擎
 */
public class WifiEngine {

    public static WifiResultType resultType = WifiResultType.INIT_UNINIT;
    public static boolean initialized = false;

    public static synchronized WifiResultType initAll(Context context) {
        // 初始化avl wifi
       initialized = initAvlWifiSdk(context.getApplicationContext());
        // On failure resultType keeps its earlier value, for example INIT_UNINIT on a first call.
        if (true == initialized) {
           resultType = WifiResultType.INIT_SUCCESS;
        }
        return resultType;
    }

    /**
     * 初始化avl wifi sdk
     *
     * @param context 上下文
     * @return 是否初始化成功
     */
    public static boolean initAvlWifiSdk(Context context) {
        int i = com.cyroza.engine.AVLWifi.init(context);
        if(i == 0){
            return true;
        }else{
            return false;
        }
    }


}
