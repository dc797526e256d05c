/*
 * Callback that receives a numeric error code and a message; NetworkManager stores one through
 * register.
 */
package com.vivo.framework.network;

public interface IErrorHandle {

    void handleError(int code, String msg);
}
