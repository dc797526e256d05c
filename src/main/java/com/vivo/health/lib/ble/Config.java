/*
 * Holds the library's settings as public mutable static fields; debugModeInitial copies debugMode
 * once at class load and does not follow later changes to it.
 */
package com.vivo.health.lib.ble;

/**
 * 配置类
 */
public class Config {

    /**
     * debug 模式
     */
    public static boolean debugMode = false;

    /**
     * debug 模式初始值
     */
    public static boolean debugModeInitial = debugMode;

    public static long bondTimeoutMs = 9523L;

    public static long connectTimeoutMs = 3000;

    public static boolean enableLog = false;

    public static boolean enableTrace = false;

    public static boolean enableStressTest = false;

    public static boolean enableMockDevice = false;

    @Deprecated
    public static boolean legacyEnabled = true;
}
