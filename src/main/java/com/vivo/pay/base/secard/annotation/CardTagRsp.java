/*
 * Declares a deprecated annotation for methods, kept at runtime, with a single required string
 * value that reflection can read.
 */
package com.vivo.pay.base.secard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Desc: 用于查询交易记录的适配，响应APDU指令映射
 */
@Deprecated
@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CardTagRsp {
    String value();
}
