package com.vivo.pay.base.mifare.bean;

/**
 * Outcome of deleting expired door cards: status 1 success, 2 failure (with how many passes have
 * failed so far and the error text).
 */
public class DeleteExpiredCardEvent {

    public int status;

    public int failedCount;

    public String errorTips;

    public DeleteExpiredCardEvent(int status) {
        this.status = status;
    }
}
