// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls.
package com.vivo.vcodecommon.net;

/** Turns a response body into the request's result object. */
public interface ResponseParser {
    Object parse(String content);
}
