package com.vivo.health.lib.router.interceptor;

/**
 * 利用 IRouteInterceptor 实现功能的拦截等
 */
@interface InterceptorLevel {

    /**
     * Level of the login interceptor, visible only within this package.
     */
    int LEVEL_APPLICATION_LOGIN = 1;

}
