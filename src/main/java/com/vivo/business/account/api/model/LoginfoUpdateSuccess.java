package com.vivo.business.account.api.model;

/**
 * 登录信息更新成功事件
 */
public class LoginfoUpdateSuccess {
}
