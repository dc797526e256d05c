package com.vivo.pay.base;

/**
 * Application生命周期接口类
 */
public interface ApplicationDelegate {
}
