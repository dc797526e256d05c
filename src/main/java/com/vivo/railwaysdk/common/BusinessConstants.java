package com.vivo.railwaysdk.common;

/**
 * 业务相关的常量定义(可以分为多个接口，便于管理)
 */
public interface BusinessConstants {

}
