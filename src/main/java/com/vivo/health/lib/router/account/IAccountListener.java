package com.vivo.health.lib.router.account;

/**
 * 登陆/登出回调监听
 */
public interface IAccountListener {

    /**
     * 登录成功回调
     */

    void loginSuccess();

    /**
     * 登录信息校验成功回调
     */
    void loginVerifySuccess();


    /**
     * 登录信息更新成功回调
     */
    void loginInfoUpdateSuccess();

    /**
     * 登录失败回调
     */
    void loginFailure();

    /**
     * 登出/注销成功回调
     */
    void logout();
}
