/*
 * Logged-out state, reached from the initial state's init and from the logged-in state's logout or
 * loginInvalid(false). A login success posts LoginSuccess and moves to logged-in, and a login
 * failure posts LoginFailure and stays here by returning this. A login info update returns null,
 * and init, logout, invalidation and token check events throw StateMachineException.
 */
package com.vivo.business.account.api.state;

import com.vivo.business.account.api.model.LoginFailure;
import com.vivo.business.account.api.model.LoginSuccess;

import org.greenrobot.eventbus.EventBus;

public class LogoutIState implements IState {
    @Override
    public IState init() {
        throw new StateMachineException("未登录状态不能初始化状态机");
    }

    @Override
    public IState loginSuccess() {
        EventBus.getDefault().post(new LoginSuccess());
        return StateEnum.LOGININ.getState();
    }

    @Override
    public IState loginFailure() {
        EventBus.getDefault().post(new LoginFailure());
        return this;
    }

    @Override
    public IState logout() {
        throw new StateMachineException("未登录状态不能执行登出操作");
    }

    @Override
    public IState loginInvalid(boolean isInvalid) {
        throw new StateMachineException("未登录状态不能执行校验Token");
    }

    @Override
    public IState loginVerifySuccess() {
        throw new StateMachineException("未登录状态不能执行校验Token");
    }

    @Override
    public IState loginVerifyFailure() {
        throw new StateMachineException("未登录状态不能执行校验Token");
    }

    @Override
    public IState loginInfoUpdateSuccess() {
        return null;
    }
}
