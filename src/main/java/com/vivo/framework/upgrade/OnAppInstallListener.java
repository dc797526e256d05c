package com.vivo.framework.upgrade;

/**
 * 监听安装过程
 */
public interface OnAppInstallListener {
}
