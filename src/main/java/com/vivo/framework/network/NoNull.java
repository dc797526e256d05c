/*
 * Runtime-retained parameter marker; VRequest proxies return an ObservableError with code -1000
 * when a marked argument is null.
 */
package com.vivo.framework.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NoNull {

}
