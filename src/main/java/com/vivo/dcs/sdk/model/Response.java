/*
 * Base result with a numeric code and a message; toString labels the message field msg.
 */
package com.vivo.dcs.sdk.model;

public class Response {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "ResponseBaseBean{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
