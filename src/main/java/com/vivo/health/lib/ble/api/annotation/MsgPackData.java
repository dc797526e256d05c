package com.vivo.health.lib.ble.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在类上标注此注解，框架将利用msgpack自动将类的字段转换为byte[]发送，也会自动将msgpack格式的byte[]解析为类实例。
 * 在要发送或接收的类上注解，然后给字段上加注解 {@link MsgPackFieldOrder}就可以了
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MsgPackData {
}
