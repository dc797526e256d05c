package com.vivo.framework.eventbus;

/**
 * A message received by the RPC test module, as JSON.
 */
public class RPCTestEvent {

    private final String message;

    public RPCTestEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
