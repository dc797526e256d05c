/*
 * Names for route interceptors; the login interceptor is named "login".
 */
package com.vivo.health.lib.router.interceptor;

/**
 * 利用 IRouteInterceptor 实现功能的拦截等
 */
@interface InterceptorName {

    String NAME_APPLICATION_LOGIN = "login";

}
