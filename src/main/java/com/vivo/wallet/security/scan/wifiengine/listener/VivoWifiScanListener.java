/*
 * AvlWifiEngine forwards SDK callbacks to onScanStart, onScanResult and onScanFinished, passing
 * the same WifiResultEntity instance to the last two.
 */
package com.vivo.wallet.security.scan.wifiengine.listener;

import com.vivo.wallet.security.scan.wifiengine.data.WifiResultEntity;

/***
 * 检测的数据结果监听
*/
public interface VivoWifiScanListener {


    void onScanStart();

    void onScanResult(WifiResultEntity avlWifiResultEntity);

    void onNetworkState(boolean isNetworOnline);

    void onScanFinished(WifiResultEntity avlWifiResultEntity);


    /*** ===========================
     * 增加user取消的方案
     *==========================
    */
    boolean isCancelled();

}
