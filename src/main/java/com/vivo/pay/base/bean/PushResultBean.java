package com.vivo.pay.base.bean;

/**
 * A push message of the card service, read from its JSON: the order and script session it is
 * about.
 */
public class PushResultBean {
    public String orderNo;
    public String sessionId;
}
