package com.vivo.pay.base.service.ese;

/**
 * ESE COS 端服务 SDK 监听
 *
 */
public interface EseCoreServiceListener {
}
