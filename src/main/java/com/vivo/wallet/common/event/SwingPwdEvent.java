/*
 * Event with public request code, result and token fields, all set by its one constructor and left
 * writable.
 */
package com.vivo.wallet.common.event;

public class SwingPwdEvent {
    public int requestCode;
    public int result;
    public String token;

    public SwingPwdEvent(int requestCode, int result, String token) {
        this.requestCode = requestCode;
        this.result = result;
        this.token = token;
    }

    /**
     * The token is printed as plain text, e.g. SwingPwdEvent{requestCode=1, result=0,
     * token='abc'}, and a null token prints as 'null'.
     */
    @Override
    public String toString() {
        return "SwingPwdEvent{" +
                "requestCode=" + requestCode +
                ", result=" + result +
                ", token='" + token + '\'' +
                '}';
    }
}
