package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Response;

/**
 * Follows one message sent to the watch. Only the outcome (response or error) must be handled;
 * the progress steps are optional.
 */
public interface IMessageCallback extends IResponseCallback {

    /** The first frame is about to be written. */
    default void onSendStart() {
    }

    /** Every frame was written. */
    default void onSendComplete() {
    }

    /** The message left the phone. */
    default void onSent() {
    }

    /** No response came in time; onError follows with ERROR_TIMEOUT. */
    default void onTimeout() {
    }

    void onError(ErrorCode errorCode);

    void onResponse(Response response);
}
