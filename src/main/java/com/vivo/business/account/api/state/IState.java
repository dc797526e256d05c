package com.vivo.business.account.api.state;

/**
 * Each event returns the next state. An event not allowed in the current state throws
 * StateMachineException, and some implementations return null instead of a state.
 */
public interface IState {
    /**
     * 初始化状态机
     */
    IState init();

    /**
     * 登录成功
     */
    IState loginSuccess();

    /**
     * 登录失败
     */
    IState loginFailure();

    /**
     * 退出登录
     */
    IState logout();

    /**
     * 登录状态失效
     *
     * @param isInvalid true 进入失效状态，false 退出登录
     */
    IState loginInvalid(boolean isInvalid);

    /**
     * 校验token成功
     */
    IState loginVerifySuccess();

    /**
     * 校验token失败
     */
    IState loginVerifyFailure();

    /**
     * 登录信息更新成功
     */
    IState loginInfoUpdateSuccess();

}
