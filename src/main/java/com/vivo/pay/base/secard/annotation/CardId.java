/*
 * Declares a deprecated annotation for types, kept at runtime, that carries one required string
 * value readable through reflection.
 */
package com.vivo.pay.base.secard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Desc: 卡ID映射
 */
@Deprecated
@Target(ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CardId {
    String value();
}
