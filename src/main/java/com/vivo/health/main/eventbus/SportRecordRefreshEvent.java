/*
 * Immutable payload carrying one index, fixed at construction and read back unchanged.
 */
package com.vivo.health.main.eventbus;

public class SportRecordRefreshEvent {

    private int index;

    public SportRecordRefreshEvent(int index) {

        this.index = index;
    }


    public int getIndex() {
        return index;
    }
}
