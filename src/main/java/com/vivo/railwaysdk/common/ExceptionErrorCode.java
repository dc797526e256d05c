package com.vivo.railwaysdk.common;

/**
 * 异常相关错误码
 */
public interface ExceptionErrorCode {

}
