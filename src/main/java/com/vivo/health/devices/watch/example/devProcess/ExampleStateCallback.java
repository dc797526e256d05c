package com.vivo.health.devices.watch.example.devProcess;

/**
 * Note: 向主线程角度响应状态
 */
public interface ExampleStateCallback {
}
