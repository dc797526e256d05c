/*
 * Holds a target class with a launcher, defaulting to DLDefaultLauncher, and an optional
 * interceptor.
 */
package com.vivo.health.dl

class WrapperValue(val clazz: Class<*>, val launcher: IDLLauncher = DLDefaultLauncher(), val interceptor : IDLInterceptor? = null)
