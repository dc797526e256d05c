package com.vivo.framework.browser.router;

/**
 * H5 URL 路由表
 */
public enum RouteEntity {
    /**
     * The only constant of the route table; its ordinal is 0.
     */
    URL
}
