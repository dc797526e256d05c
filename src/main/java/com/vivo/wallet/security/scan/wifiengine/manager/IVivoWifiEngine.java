/*
 * Contract the manager stores per engine id; startScan reports through the given listener and
 * stopScan returns a stop result.
 */
package com.vivo.wallet.security.scan.wifiengine.manager;

import com.vivo.wallet.security.scan.wifiengine.data.WifiResultType;
import com.vivo.wallet.security.scan.wifiengine.listener.VivoWifiScanListener;

public interface IVivoWifiEngine {

    /***
     * 开始扫描
    */
    void startScan(VivoWifiScanListener listener);

    /***
     * 关闭扫描
    */
    WifiResultType stopScan();

}
