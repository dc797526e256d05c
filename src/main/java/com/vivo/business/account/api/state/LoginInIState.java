/*
 * Logged-in state. Logout posts a Logout event on the default EventBus and moves to the logout
 * state, while a login info update posts LoginfoUpdateSuccess and stays logged in. Init, login and
 * token check events throw StateMachineException because they do not apply while the login is
 * valid.
 */
package com.vivo.business.account.api.state;

import com.vivo.business.account.api.model.LoginfoUpdateSuccess;
import com.vivo.business.account.api.model.Logout;

import org.greenrobot.eventbus.EventBus;

public class LoginInIState implements IState {


    @Override
    public IState init() {
        throw new StateMachineException("登录状态不能执行状态机的初始化");
    }

    @Override
    public IState loginSuccess() {
        throw new StateMachineException("已登录状态不能执行登录操作");
    }

    @Override
    public IState loginFailure() {
        throw new StateMachineException("已登录状态不能执行登录操作");
    }

    @Override
    public IState logout() {
        EventBus.getDefault().post(new Logout());
        return StateEnum.LOGOUT.getState();
    }

    @Override
    public IState loginInvalid(boolean isInvalid) {
        // true moves to the invalid state, which waits for a token check; false goes straight to
        // the logout state and, unlike logout(), posts no Logout event.
        return isInvalid ? StateEnum.LOGININVALID.getState() : StateEnum.LOGOUT.getState();
    }

    @Override
    public IState loginVerifySuccess() {
        throw new StateMachineException("已登录状态正常的情况下不能执行Token校验");
    }

    @Override
    public IState loginVerifyFailure() {
        throw new StateMachineException("已登录状态正常的情况下不能执行Token校验");
    }

    @Override
    public IState loginInfoUpdateSuccess() {
        EventBus.getDefault().post(new LoginfoUpdateSuccess());
        return StateEnum.LOGININ.getState();
    }

}
