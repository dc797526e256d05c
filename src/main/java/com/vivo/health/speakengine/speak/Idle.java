/*
 * Idle state whose clone() and createCopy() both build a new Idle through createIdle(), so copies
 * keep the Idle type.
 */
package com.vivo.health.speakengine.speak;

public class Idle extends BaseState implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createIdle();
    }

    @Override
    protected BaseState createCopy() {
        return createIdle();
    }

    protected Idle createIdle(){
        return new Idle();
    }
}
