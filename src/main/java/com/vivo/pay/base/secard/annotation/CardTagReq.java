/*
 * Declares a deprecated annotation for methods, kept at runtime, that carries one required string
 * value readable through reflection.
 */
package com.vivo.pay.base.secard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Desc: 用于查询交易记录的适配，请求APDU指令序列映射
 */
@Deprecated
@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CardTagReq {
    String value();
}
