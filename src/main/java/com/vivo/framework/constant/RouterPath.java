package com.vivo.framework.constant;

/**
 * 路由路径定义
 */
public class RouterPath {
}
