package com.vivo.pay.base.bean;

/**
 * Shows (1) or hides (2) the waiting dialog while card data is fetched.
 */
public class RequestNetDataEvent {

    public int isShow;

    public RequestNetDataEvent(int isShow) {
        this.isShow = isShow;
    }
}
