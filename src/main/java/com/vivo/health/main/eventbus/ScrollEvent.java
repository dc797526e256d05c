/*
 * Immutable payload holding one scroll position, set at construction and only read.
 */
package com.vivo.health.main.eventbus;

public class ScrollEvent {

    private int position;

    public ScrollEvent(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
