package com.vivo.business.account.api.model;

/**
 * token验证成功
 */
public class LoginVerifySuccess {
}
