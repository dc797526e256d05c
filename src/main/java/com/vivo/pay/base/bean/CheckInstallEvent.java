/*
 * Event that carries whether any cards are present.
 */
package com.vivo.pay.base.bean;

public class CheckInstallEvent {

    public CheckInstallEvent(boolean hasCards) {
            this.hasCards = hasCards;
    }

    public boolean hasCards = false;
}
