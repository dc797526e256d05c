package com.vivo.framework.upgrade;

/**
 * 监听下载
 */
public interface OnAppDownloadListener {
}
