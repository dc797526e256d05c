/*
 * Runtime annotation on fields of a MsgPackData class that gives each field an order number and an
 * optional type hint. The hint is one of the integer constants below, and TYPE_AUTO, the default,
 * leaves the type to be judged automatically.
 */
package com.vivo.health.lib.ble.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解要添加到标注了 {@link MsgPackData} 注解的类的字段上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MsgPackFieldOrder {

    int TYPE_AUTO = 0; // 自动判断类型
    int TYPE_INT8 = 1;
    int TYPE_UINT8 = 2;
    int TYPE_INT16 = 3;
    int TYPE_UINT16 = 4;
    int TYPE_INT32 = 5;
    int TYPE_UINT32 = 6;
    int TYPE_INT64 = 7;
    int TYPE_UINT64 = 8;
    int TYPE_LIST = 9;
    int TYPE_OBJECT = 10;
    int TYPE_FLOAT = 11;

    /**
     * 字段的顺序编号
     */
    int order();

    /**
     * 不建议使用
     */
    @Deprecated int type() default TYPE_AUTO;
}
