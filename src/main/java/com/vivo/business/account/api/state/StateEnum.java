package com.vivo.business.account.api.state;

/**
 * The states of the account state machine, each holding its one state object.
 */
public enum StateEnum {
    INIT(new InitIState()),
    LOGOUT(new LogoutIState()),
    LOGININ(new LoginInIState()),
    LOGININVALID(new LoginInvalidIState());

    private final IState state;

    StateEnum(IState state) {
        this.state = state;
    }

    public IState getState() {
        return state;
    }
}
