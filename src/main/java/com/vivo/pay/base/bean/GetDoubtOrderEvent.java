package com.vivo.pay.base.bean;

/**
 * Asks the card list to sync the orders whose outcome is not known yet.
 */
public class GetDoubtOrderEvent {

    public boolean isGetDoubtOrder;

    public GetDoubtOrderEvent(boolean isGetDoubtOrder) {
        this.isGetDoubtOrder = isGetDoubtOrder;
    }
}
