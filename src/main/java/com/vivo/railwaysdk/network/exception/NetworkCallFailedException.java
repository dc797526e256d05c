/*
 * Wraps any failure from a network call in one checked exception that carries a numeric category
 * code and the original throwable's message. Callers pass the caught throwable to handleException,
 * which picks the code by the throwable's type and keeps the original as the cause.
 */
package com.vivo.railwaysdk.network.exception;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class NetworkCallFailedException extends Exception {

    /**
     * Only the unknown and parse codes have names here; handleException uses literal values for
     * the other categories.
     */
    public static class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;


        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1005;
    }

    private int code;
    /**
     * Replaces Throwable's own message, because getMessage is overridden to return this field.
     */
    private String message = "";

    /**
     * The throwable must be non-null, because its message is read here.
     */
    public NetworkCallFailedException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Branches are tested top to bottom and the first match wins. Retrofit HttpException keeps the
     * HTTP status as the code, so a 404 response gives 404. Socket timeout, refused connection,
     * connect timeout and unknown host all give 1001. NullPointerException gives 1002, SSL
     * handshake failure 1003, ClassCastException 1004, the JSON and parse family 1005,
     * IllegalStateException 1006, and anything else 1000.
     */
    public static NetworkCallFailedException handleException(Throwable e) {

        NetworkCallFailedException exception;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            exception = new NetworkCallFailedException(httpException, httpException.code());
            exception.message = httpException.getMessage();
        } else if (e instanceof SocketTimeoutException) {

            exception = new NetworkCallFailedException(e, 1001);
        } else if (e instanceof ConnectException) {

            exception = new NetworkCallFailedException(e, 1001);
        } else if (e instanceof ConnectTimeoutException) {

            exception = new NetworkCallFailedException(e, 1001);
        } else if (e instanceof UnknownHostException) {

            exception = new NetworkCallFailedException(e, 1001);
        } else if (e instanceof NullPointerException) {

            exception = new NetworkCallFailedException(e, 1002);
        } else if (e instanceof SSLHandshakeException) {

            exception = new NetworkCallFailedException(e, 1003);
        } else if (e instanceof ClassCastException) {

            exception = new NetworkCallFailedException(e, 1004);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSerializer
                || e instanceof NotSerializableException
                || e instanceof ParseException) {

            exception = new NetworkCallFailedException(e, ERROR.PARSE_ERROR);
        } else if (e instanceof IllegalStateException) {

            exception = new NetworkCallFailedException(e, 1006);
            exception.message = e.getMessage();
        } else {
            exception = new NetworkCallFailedException(e, ERROR.UNKNOWN);
        }
        // Every branch ends here, so the message is always the original throwable's message,
        // whatever the branch set before.
        exception.message = e.getMessage();
        return exception;
    }
}
