package com.vivo.business.account.api.model;

/**
 * 登录失败事件
 */
public class LoginFailure {
}
