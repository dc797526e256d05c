/*
 * Immutable payload carrying one tab index, set once at construction.
 */
package com.vivo.health.main.eventbus;

public class TabSelectEvent {

    private int tabIndex;

    public TabSelectEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
