/*
 * Mutable holder for one horizontal and one vertical float delta.
 */
package com.vivo.pay.base.common.view;

public class CardMotionEvent {
    public float deltaX;
    public float deltaY;
}
