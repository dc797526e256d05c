package com.vivo.pay.base.bean;

/**
 * The phone number that goes to the card issuer (as JSON) with a card order.
 */
public class Mobile {

    public String mobile;

    public Mobile(String mobile) {
        this.mobile = mobile;
    }
}
