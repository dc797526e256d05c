// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls.
package com.vivo.vcodecommon.net;

/** Result of a BaseRequest: the parsed body, or the reason it failed. */
public interface NetListener<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
