package com.vivo.fileupload.net.http.callback;

import okhttp3.Response;

/**
 * Receives the outcome of one request on the thread that executed it. Every HTTP response, whatever
 * its code, goes through convertResponse and then onSuccess; a request that got no response goes to
 * onFailure.
 */
public abstract class ResponseCallback {

    /** The request could not be sent or no response came back. */
    public static final int CODE_NO_RESPONSE = -1;

    /**
     * Turns the response into what onSuccess receives. The response is closed after onSuccess
     * returns, so its body can still be read there.
     */
    public abstract Object convertResponse(Response response);

    public abstract void onSuccess(Object result);

    public abstract void onFailure(int code, Exception e);

    /**
     * Reports an error found before or while sending.
     */
    public void onError(int code, Exception e) {
        onFailure(code, e);
    }
}
