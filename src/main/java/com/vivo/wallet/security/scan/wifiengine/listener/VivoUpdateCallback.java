package com.vivo.wallet.security.scan.wifiengine.listener;

/***
 * 检测引擎升级监听
*/
public interface VivoUpdateCallback {

}
