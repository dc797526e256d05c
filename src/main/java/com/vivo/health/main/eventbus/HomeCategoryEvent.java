/*
 * Immutable payload carrying one home category number, fixed at construction.
 */
package com.vivo.health.main.eventbus;

public class HomeCategoryEvent {

    public HomeCategoryEvent(int category) {
        this.category = category;
    }

    private int category;

    public int getCategory() {
        return category;
    }
}
