/*
 * Unchecked exception that a state throws for an event it does not allow.
 */
package com.vivo.business.account.api.state;

public class StateMachineException extends RuntimeException {
    public StateMachineException(String detailMessage) {
        super(detailMessage);
    }
}
