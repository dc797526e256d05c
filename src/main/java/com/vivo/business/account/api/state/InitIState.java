/*
 * Starting state of the login state machine: init is the only event that moves it on, to the
 * logout state taken from StateEnum. The other events throw StateMachineException with the same
 * not-yet-initialised message, except a login info update, which returns null instead of a state.
 */
package com.vivo.business.account.api.state;

import com.vivo.framework.utils.NoProguard;

public class InitIState implements IState, NoProguard {
    @Override
    public IState init() {
        return StateEnum.LOGOUT.getState();
    }

    @Override
    public IState loginSuccess() {
        throw new StateMachineException("还没有初始化完成，不能登录");
    }


    @Override
    public IState loginFailure() {
        throw new StateMachineException("还没有初始化完成，不能登录");
    }

    @Override
    public IState logout() {
        throw new StateMachineException("还没有初始化完成，不能登录");
    }

    @Override
    public IState loginInvalid(boolean isInvalid) {
        throw new StateMachineException("还没有初始化完成，不能登录");
    }

    @Override
    public IState loginVerifySuccess() {
        throw new StateMachineException("还没有初始化完成，不能登录");
    }

    @Override
    public IState loginVerifyFailure() {
        throw new StateMachineException("还没有初始化完成，不能登录");
    }

    @Override
    public IState loginInfoUpdateSuccess() {
        return null;
    }

}
