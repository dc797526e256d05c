/*
 * Shared keys, action names and type codes for the Bundles exchanged with the service in
 * AIE_PACKAGE, used by both the trigger side and the result stub.
 */
package com.vivo.aiengine.find.device.sdk.impl;

public class FindDeviceConstants {

    public static final String SERVICE_ACTION_SCAN_RESULT = "com.vivo.find.device.sdk.SCAN_RESULT_SERVICE";
    /**
     * Bind action for the scan trigger service; TriggerImpl pairs it with AIE_PACKAGE so the
     * intent names one package.
     */
    public static final String SERVICE_ACTION_TRIGGER_SCAN = "com.vivo.find.device.sdk.TRIGGER_SCAN_SERVICE";
    /**
     * Values read from K_TYPE in an incoming result Bundle to choose BLE or WiFi unpacking.
     */
    public static final int TYPE_BLE = 1;
    public static final int TYPE_WIFI = 2;
    public static final String K_MAC = "k_mac";
    public static final String K_TYPE = "type";
    /**
     * BLE and WiFi results share the same key string; only K_TYPE tells which parcelable type to
     * read from it.
     */
    public static final String K_BLE_SCAN_RESULT = "scan_result";
    public static final String K_WIFI_SCAN_RESULT = "scan_result";
    public static final String K_BLE_DEVICE = "device";
    /**
     * The config JSON and timestamp keys are likewise the same string for both result kinds.
     */
    public static final String K_BLE_CONFIG_JSON = "config_json";
    public static final String K_BLE_TIMESTAMP = "timestamp";
    public static final String K_WIFI_CONFIG_JSON = "config_json";
    public static final String K_WIFI_TIMESTAMP = "timestamp";

    /**
     * 查找sdk aie 扫描触发 方法名
     */
    public static final String ACTION_REGISTER_BLE_TRIGGER = "ACTION_REGISTER_BLE_TRIGGER";
    public static final String ACTION_UNREGISTER_BLE_TRIGGER = "ACTION_UNREGISTER_BLE_TRIGGER";
    public static final String ACTION_REGISTER_WIFI_TRIGGER = "ACTION_REGISTER_WIFI_TRIGGER";
    public static final String ACTION_UNREGISTER_WIFI_TRIGGER = "ACTION_UNREGISTER_WIFI_TRIGGER";
    /**
     * 用于aie client 绑定IBinder字段
     */
    public static final String ACTION_CLIENT_REQUEST_STUB = "server_request_stub";
    /**
     * Key under which an incoming Bundle carries the binder for the client request interface.
     */
    public static final String K_CLIENT_STUB = "k_client_request";
    public static final String K_BLE_CONFIG_CHANGE = "k_ble_config_change";
    public static final String K_WIFI_CONFIG_CHANGE = "k_wifi_config_change";
    /**
     * 如果结果正常，则Bundle中有该值，单个布尔值
     */
    public static final String K_RESULT_BOOL = "K_RESULT_BOOL";
    /**
     * aie 包名
     */
    public static final String AIE_PACKAGE = "com.vivo.aiengine";

    /**
     * Private constructor, since the class holds only constants and is never instantiated.
     */
    private FindDeviceConstants() {
    }
}
