/*
 * A state whose clone() hands off to createCopy(), which each subclass overrides to return a fresh
 * object of its own type.
 */
package com.vivo.health.speakengine.speak;

import com.vivo.health.speakengine.StateMachine.State;

public class BaseState extends State implements Cloneable {

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createCopy();
    }

    protected BaseState createCopy(){
        return new BaseState();
    }

}
