package com.vivo.business.account.api.model;

/**
 * 退出登录事件
 */
public class Logout {
}
