/*
 * Runtime type annotation giving a service interface its own base URL, which VRequest.getService
 * uses instead of the configured base URL.
 */
package com.vivo.framework.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface VURL {
    public String value();
}
