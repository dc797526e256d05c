package com.vivo.health.speakengine.StateMachine;

import android.os.Message;

/**
 * A state of {@link StateMachine}: entered and left by transitions, asked to handle each message.
 */
public interface IState {

    /** Called when the machine enters this state. */
    void enter();

    /** Called when the machine leaves this state. */
    void exit();

    /**
     * @return true when the message is handled here, false to hand it to the parent state
     */
    boolean processMessage(Message msg);

    /** Name of the state, used in logs and to tell states apart. */
    String getName();
}
