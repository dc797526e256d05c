package com.vivo.wallet.security.scan.wifiengine.data;

/**
 * Mixes engine init states, scan verdicts and stop-scan outcomes in one enum; callers compare
 * against single constants.
 */
public enum WifiResultType {
    INIT_SUCCESS,        // 引擎初始化成功
    INIT_VAL_FAILD,        // 引擎初始化失败
    INIT_UNINIT,        // 引擎未初始化
    WIFI_UNKNOW,        // wifi类型未知
    WIFI_SAFE,        // wifi正常
    WIFI_DANGER,        // wifi有风险
    WIFI_SCAN_FAILD,    // wifi检测失败
    STOP_SCAN_SUCCESS,  // 停止wifi扫描成功
    STOP_SCAN_VAL_FAILD,// 停止wifi扫描失败
}
