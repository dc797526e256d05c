package com.vivo.wallet.security.scan.utils;

/**
 * @Description: 安全扫描工具类
 */
public class SecurityScanUtils {
}
