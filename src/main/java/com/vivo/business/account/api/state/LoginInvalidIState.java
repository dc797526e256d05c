/*
 * Login-expired state that only a successful token check leaves; that check posts
 * LoginVerifySuccess and returns to logged-in. A failed check keeps this same instance and a login
 * info update returns null. Init, login, logout and a second invalidation all throw
 * StateMachineException.
 */
package com.vivo.business.account.api.state;

import com.vivo.business.account.api.model.LoginVerifySuccess;

import org.greenrobot.eventbus.EventBus;

public class LoginInvalidIState implements IState {
    @Override
    public IState init() {
        throw new StateMachineException("登录状态失效不能执行状态机的初始化");
    }

    @Override
    public IState loginSuccess() {
        throw new StateMachineException("登录状态失效不能再次登录");
    }

    @Override
    public IState loginFailure() {
        throw new StateMachineException("登录状态失效不能再次登录");
    }

    @Override
    public IState logout() {
        throw new StateMachineException("登录状态失效不能登出");
    }

    @Override
    public IState loginInvalid(boolean isInvalid) {
        throw new StateMachineException("登录状态失效不能再次失效");
    }

    @Override
    public IState loginVerifySuccess() {
        EventBus.getDefault().post(new LoginVerifySuccess());
        return StateEnum.LOGININ.getState();
    }

    @Override
    public IState loginInfoUpdateSuccess() {
        return null;
    }

    @Override
    public IState loginVerifyFailure() {
        return this;
    }
}
