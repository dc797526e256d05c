package com.evmerel.account.base.net;

/**
 * HTTP method of an account request.
 */
public enum Method {
    GET,
    POST
}
