/*
 * Runtime-retained annotation for fields, pairing a required description text with a level that
 * defaults to 0.
 */
package com.vivo.wallet.pay;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExceptionAnno {
    String declare();

    int level() default 0;
}
