package com.vivo.business.account.api.model;

/**
 * 登录成功事件
 */
public class LoginSuccess {
}
