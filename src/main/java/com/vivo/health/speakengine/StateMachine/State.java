package com.vivo.health.speakengine.StateMachine;

import android.os.Message;

/**
 * Base of the states of {@link StateMachine}. By default a state does nothing on enter and exit and
 * leaves every message to its parent.
 */
public class State implements IState {

    public State() {
    }

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return false;
    }

    /**
     * The class name of the state (for an anonymous subclass the name of that class).
     */
    @Override
    public String getName() {
        return getClass().getName();
    }
}
