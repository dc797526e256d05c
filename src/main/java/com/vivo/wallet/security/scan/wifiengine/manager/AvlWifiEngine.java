/*
 * Adapts the AVLWifi SDK to IVivoWifiEngine. startScan stores the caller's listener and starts an
 * SDK scan with a new AVLScanListener, whose callbacks write risk levels and network state into
 * one WifiResultEntity and forward it. stopScan maps the SDK stop code to a WifiResultType. All
 * scans of one instance share the listener field, so a second startScan also redirects callbacks
 * from an earlier scan.
 */
package com.vivo.wallet.security.scan.wifiengine.manager;

import android.content.Context;

import com.cyroza.engine.AVLScanWifiListener;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.wifiengine.WifiEngine;
import com.vivo.wallet.security.scan.wifiengine.data.WifiResultEntity;
import com.vivo.wallet.security.scan.wifiengine.data.WifiResultType;
import com.vivo.wallet.security.scan.wifiengine.listener.VivoWifiScanListener;

public class AvlWifiEngine implements IVivoWifiEngine {

    /**
     * Application context, held for the engine's lifetime and passed to each SDK scan.
     */
    private Context context;
    private VivoWifiScanListener listener;

    public AvlWifiEngine(Context context) {
        this.context = context.getApplicationContext();
        initSdk(context);
    }

    private void initSdk(Context context) {
        // Calls the SDK init only while the shared flag says init has not succeeded; the log then
        // reports that flag.
        if (!WifiEngine.initialized) {
            WifiEngine.initAvlWifiSdk(context);
        }
        WLog.d("AvlWifiEngine", "--- avl wifi sdk init result = " + WifiEngine.initialized + " ---");
    }

    /***
     * 开始扫描
     */
    @Override
    public void startScan(VivoWifiScanListener listener) {
        this.listener = listener;
        com.cyroza.engine.AVLWifi.scanWifi(context,new AVLScanListener());
    }

    /***
     * 关闭扫描
     */
    @Override
    public WifiResultType stopScan() {

        // Any code other than 0 yields STOP_SCAN_VAL_FAILD, for example -1, -5 or 3.
        WifiResultType resultType = WifiResultType.STOP_SCAN_VAL_FAILD;

        int cancelResult = com.cyroza.engine.AVLWifi.stopWifiScan();

        if (0 == cancelResult) {// 取消成功
            resultType = WifiResultType.STOP_SCAN_SUCCESS;
        } else if (-1 == cancelResult || -5 == cancelResult) {
            resultType = WifiResultType.STOP_SCAN_VAL_FAILD;
        }

        return resultType;
    }

    public final class AVLScanListener implements AVLScanWifiListener{


        /**
         * One entity per scan, since startScan creates a new AVLScanListener each time; the level
         * callbacks only move resultType to WIFI_DANGER, so levels 0, 1, 0 still end as
         * WIFI_DANGER.
         */
        private WifiResultEntity resultEntity = new WifiResultEntity();

        /***
         * 开始扫描
         */
        @Override
        public void a() {
            listener.onScanStart();
        }

        /**
         * arp 欺骗检测结果，1 或 2 视为有风险
         */
        @Override
        public void a(int level) {
            resultEntity.setArpResult(level);
            if( 1 == level || 2 == level ){
                resultEntity.setResultType(WifiResultType.WIFI_DANGER);
            }
        }

        /**
         * 恶意劫持设备检测结果，1 或 2 视为有风险
         */
        @Override
        public void c(int level) {
            resultEntity.setEvilDeviceResult(level);
            if( 1 == level || 2 == level ){
                resultEntity.setResultType(WifiResultType.WIFI_DANGER);
            }
        }

        /**
         * 中间人攻击检测结果，1 或 2 视为有风险
         */
        @Override
        public void b(int level) {
            resultEntity.setMiddleAttackResult(level);
            if( 1 == level || 2 == level ){
                resultEntity.setResultType(WifiResultType.WIFI_DANGER);
            }
        }

        /***
         * 数据同步到UI
         */
        @Override
        public void b() {
            listener.onScanResult(resultEntity);
        }

        /**
         * 检测结束时调用
         */
        @Override
        public void c() {
            listener.onScanFinished(resultEntity);
        }

        /**
         * wifi状态（是否打开）|当前网络是否联网|当前wifi加密方式
         */
        @Override
        public void a(boolean wifiState, boolean netState, int securityState) {
            // Only stores the values; the listener sees them on the next result or finish
            // callback.
            resultEntity.setWifiOn(wifiState);
            resultEntity.setNetworkOnline(netState);
            resultEntity.setSecurityType(securityState);
        }
    }

}
