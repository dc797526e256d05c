package com.vivo.wallet.common.fingerprint;

/**
 * The kind of fingerprint request; NONE is the idle state.
 */
public enum FingerprintRequestType {
    // 没有请求
    NONE,
    // 注册指纹
    REGISTER,
    // 指纹验证
    AUTHENTICATION

}
